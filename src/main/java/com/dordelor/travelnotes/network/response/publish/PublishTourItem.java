/*
 * Carries the jiId returned after publishing a journal item; it reads 0 until set, and the
 * inherited error model comes along.
 */
package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Description :发表游记 返回的Id
 * <pre>
 jiId
 </pre>
 *
 */

public class PublishTourItem extends BaseResponse {

    /*
    返回的游记Id
     */
    private int jiId;

    public int getJiId() {
        return jiId;
    }

    public void setJiId(int jiId) {
        this.jiId = jiId;
    }
}
