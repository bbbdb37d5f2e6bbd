/*
 * Wraps a user's profile, held as a UserWithFavouriteNRealName, in a response that also carries
 * the inherited error model; getUser returns null until setUser runs.
 */
package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.model.UserWithFavouriteNRealName;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class Mine extends BaseResponse {

    /*
       user=user 用户信息
      */
    private UserWithFavouriteNRealName user;

    public UserWithFavouriteNRealName getUser() {
        return user;
    }

    public void setUser(UserWithFavouriteNRealName user) {
        this.user = user;
    }
}
