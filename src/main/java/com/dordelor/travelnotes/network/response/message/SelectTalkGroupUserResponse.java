/*
 * Carries a list of UserWithAuthenticationAndFavorite on top of BaseResponse. It has no hasMore
 * flag, unlike the paged user lists beside it.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.model.UserWithAuthenticationAndFavorite;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class SelectTalkGroupUserResponse extends BaseResponse {
    /**
     * Null until set; the getter returns this reference directly.
     */
    private List<UserWithAuthenticationAndFavorite> userList;

    public List<UserWithAuthenticationAndFavorite> getUserList() {
        return userList;
    }

    public void setUserList(List<UserWithAuthenticationAndFavorite> userList) {
        this.userList = userList;
    }
}
