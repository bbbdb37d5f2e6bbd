package com.dordelor.travelnotes.network.response.login;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * codeId goes back to the server with the code the user types.
 */
public class SMSCodeResponse extends BaseResponse {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }
}
