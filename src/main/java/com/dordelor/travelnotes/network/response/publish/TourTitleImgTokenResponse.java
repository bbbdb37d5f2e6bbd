package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Upload token for the title picture of a travel note.
 */
public class TourTitleImgTokenResponse extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
