/*
 * Response carrying the int jiebanId returned after publishing; it reads 0 if it is never set.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**发布结伴信息的返回结果
 */
public class StartPublishMate extends BaseResponse {

    private int jiebanId;

    public int getJiebanId() {
        return jiebanId;
    }

    public void setJiebanId(int jiebanId) {
        this.jiebanId = jiebanId;
    }
}
