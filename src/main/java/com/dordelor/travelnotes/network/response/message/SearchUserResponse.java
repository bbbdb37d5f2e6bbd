package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * The user found; userId is empty when there is none.
 */
public class SearchUserResponse extends BaseResponse {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
