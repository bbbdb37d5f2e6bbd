/*
 * Response that wraps one UserWithAuthenticationAndFavorite. user stays null until it is set, so
 * callers should check it before use.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**获取用户个人信息NEW
 */
public class GetUserInfoByIdResponse extends BaseResponse {
    private UserWithAuthenticationAndFavorite user;

    public UserWithAuthenticationAndFavorite getUser() {
        return user;
    }

    public void setUser(UserWithAuthenticationAndFavorite user) {
        this.user = user;
    }
}
