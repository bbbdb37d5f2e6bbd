package com.dordelor.travelnotes.network.response.login;

import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Result of a sign-in: the session token, the chat password and the user; isNewUser asks for the
 * profile to be completed.
 */
public class LoginPhoneResponse extends BaseResponse {
    private String token;
    private String huanxinPwd;
    private User user;
    private boolean isNewUser;

    public String getToken() {
        return token;
    }

    public String getHuanxinPwd() {
        return huanxinPwd;
    }

    public User getUser() {
        return user;
    }

    public boolean isNewUser() {
        return isNewUser;
    }
}
