/*
 * Holds the date text and id returned for a published companion entry, with the error model
 * inherited from BaseResponse.
 */
package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * <pre>
伪代码
jiebanDate 	    结伴日期
jiebanId 	    结伴信息Id
 </pre>
 这里还要有一个时间。时间格式："2015-07-08到2015-08-08"。
 */

public class PublishMateListResponse extends BaseResponse {

    /**
     * Starts as an empty string so getJiebanDate returns "" rather than null until a value is set,
     * unless null is passed to the setter.
     */
    private String jiebanDate = "";
    private int jiebanId;

    public String getJiebanDate() {
        return jiebanDate;
    }

    public void setJiebanDate(String jiebanDate) {
        this.jiebanDate = jiebanDate;
    }

    public int getJiebanId() {
        return jiebanId;
    }

    public void setJiebanId(int jiebanId) {
        this.jiebanId = jiebanId;
    }
}
