/*
 * Holds a page of UserDynamicWithOwner entries and a hasMore flag on top of BaseResponse, the same
 * fields as the collection list response. The getters return the stored list reference itself.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class FriendResponse extends BaseResponse{
    /**
     * Null until set; because callers receive this exact list, changes they make to it show up in
     * later getter calls.
     */
    private List<UserDynamicWithOwner> userDynamicList;
    private boolean hasMore;

    public List<UserDynamicWithOwner> getUserDynamicList() {
        return userDynamicList;
    }

    public void setUserDynamicList(List<UserDynamicWithOwner> userDynamicList) {
        this.userDynamicList = userDynamicList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
