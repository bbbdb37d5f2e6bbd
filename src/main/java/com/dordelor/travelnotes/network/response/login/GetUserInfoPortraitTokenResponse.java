package com.dordelor.travelnotes.network.response.login;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Upload token for the head picture.
 */
public class GetUserInfoPortraitTokenResponse extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
