package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Upload token for the pictures of a moment.
 */
public class UploadDynamicPics extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
