package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Upload token for the background picture of the personal page.
 */
public class UserBgResponse extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
