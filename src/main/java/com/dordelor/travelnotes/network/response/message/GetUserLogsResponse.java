/*
 * Holds a page of UserInfoWithUpdateTime entries and a hasMore flag on top of BaseResponse.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.model.UserInfoWithUpdateTime;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class GetUserLogsResponse extends BaseResponse {
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<UserInfoWithUpdateTime> userList;
    private boolean hasMore;

    public List<UserInfoWithUpdateTime> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfoWithUpdateTime> userList) {
        this.userList = userList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
