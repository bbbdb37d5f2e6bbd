/*
 * Holds one page of UserFavoriteWithOwner entries, with hasMore saying whether a further page
 * exists. hasMore defaults to false, so an unset flag ends paging.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

/**获取个人粉丝
 */
public class PersonalFans extends BaseResponse {
    private List<UserFavoriteWithOwner> userList;
    private boolean hasMore;

    public List<UserFavoriteWithOwner> getUserList() {
        return userList;
    }

    public void setUserList(List<UserFavoriteWithOwner> userList) {
        this.userList = userList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
