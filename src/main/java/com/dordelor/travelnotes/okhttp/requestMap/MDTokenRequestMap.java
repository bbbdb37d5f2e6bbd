package com.dordelor.travelnotes.okhttp.requestMap;

import com.dordelor.travelnotes.utils.UserDataManeger;

/**
 * Request map whose constructor always adds a "token" entry taken from UserDataManeger, so
 * subclasses start with it.
 */
public class MDTokenRequestMap extends MDBasicRequestMap {

    public MDTokenRequestMap() {
        //  token:登录信息
        String token = UserDataManeger.getInstance().getUserToken();
        if (token != null) {
            put("token", token);

        } else {
            // A null token is sent as an empty string, so the key is present either way.
            put("token", "");
        }
    }

}
