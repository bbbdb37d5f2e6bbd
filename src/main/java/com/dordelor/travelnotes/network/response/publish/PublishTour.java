package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * <pre>
伪代码
 private int journalId  	游记Id
 </pre>
 *
 */

public class PublishTour extends BaseResponse {

    /*
    游记Id
     */
    private int journalId;

    /**
     * Reads journalId, which stays 0 when the response never sets it.
     */
    public int getJornalId() {
        return journalId;
    }

    public void setJornalId(int jornalId) {
        this.journalId = jornalId;
    }
}
