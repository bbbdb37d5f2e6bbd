/*
 * Holds one page of UserDynamicWithOwner entries plus hasMore, the signal for fetching the next
 * page. These sit beside the fields inherited from BaseResponse, and hasMore defaults to false.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

/**获取收藏的动态
 */
public class CollectionState extends BaseResponse {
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
