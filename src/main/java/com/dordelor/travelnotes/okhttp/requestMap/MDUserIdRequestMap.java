package com.dordelor.travelnotes.okhttp.requestMap;

import android.text.TextUtils;

import com.dordelor.travelnotes.utils.UserDataManeger;

/**
 * Request map that adds a "userId" entry to the inherited token entry, reading the id from the
 * stored user info.
 */
public class MDUserIdRequestMap extends MDTokenRequestMap {

    public MDUserIdRequestMap() {
        //  用户主键id
        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        // TextUtils.isEmpty covers both null and a zero-length id, and either case sends "".
        if (!TextUtils.isEmpty(userId)) {
            put("userId", userId);
        } else {
            put("userId","");
        }

    }
}
