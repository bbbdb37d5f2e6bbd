package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Upload token for the id-card picture.
 */
public class GetCertificateToeknResponse extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
