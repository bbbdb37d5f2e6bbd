/*
 * Holds a page of RedMessageWithUser entries and a hasMore flag on top of BaseResponse.
 */
package com.dordelor.travelnotes.network.response.message;

import com.dordelor.travelnotes.model.RedMessageWithUser;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class GetSystemRedMessageListResponse extends BaseResponse {
    /**
     * Named userList although its elements are RedMessageWithUser, so the accessors are
     * getUserList and setUserList.
     */
    private List<RedMessageWithUser> userList;
    private boolean hasMore;

    public List<RedMessageWithUser> getUserList() {
        return userList;
    }

    public void setUserList(List<RedMessageWithUser> userList) {
        this.userList = userList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
