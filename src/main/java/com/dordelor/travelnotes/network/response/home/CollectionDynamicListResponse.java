/*
 * Holds one page of UserDynamicWithOwner entries and a hasMore flag on top of BaseResponse. Both
 * getters return the stored values as they are, so the caller receives this exact list object.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class CollectionDynamicListResponse extends BaseResponse {
    private List<UserDynamicWithOwner> userDynamicList;
    /**
     * This is a primitive, so it reads false until set, while the list beside it stays null until
     * set.
     */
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
