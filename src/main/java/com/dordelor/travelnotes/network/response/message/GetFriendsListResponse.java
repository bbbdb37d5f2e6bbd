/*
 * Holds a page of FriendsWithUser and a hasMore flag on top of BaseResponse. It has the same shape
 * as the new-friend-apply response.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.model.FriendsWithUser;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class GetFriendsListResponse extends BaseResponse {
    /**
     * Null until set, and the getter hands it out by reference, so changes to it are shared with
     * the caller.
     */
    private List<FriendsWithUser> userList;
    private boolean hasMore;

    public List<FriendsWithUser> getUserList() {
        return userList;
    }

    public void setUserList(List<FriendsWithUser> userList) {
        this.userList = userList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
