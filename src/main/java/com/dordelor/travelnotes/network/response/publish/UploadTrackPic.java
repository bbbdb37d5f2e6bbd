package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Upload token for the picture of a footprint.
 */
public class UploadTrackPic extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
