/*
 * Carries five public values that are set either one by one or through the all-args constructor.
 * That constructor copies each argument unchanged, with no validation.
 */
package com.dordelor.travelnotes.network.request.requestclasses;

public class AddOrReComment {

    public int type;
    public String  toId;
    public String content;
    public String evaluationUserId;
    public String  beEvaluationId;

    /**
     * Leaves type at 0 and every String field null until they are assigned directly.
     */
    public AddOrReComment(){}

    public AddOrReComment(int type, String toId, String content, String evaluationUserId, String beEvaluationId) {
        this.type = type;
        this.toId = toId;
        this.content = content;
        this.evaluationUserId = evaluationUserId;
        this.beEvaluationId = beEvaluationId;
    }

}
