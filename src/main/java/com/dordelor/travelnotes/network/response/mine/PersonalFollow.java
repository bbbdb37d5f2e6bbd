/*
 * Holds one page of follow entries and a flag telling whether more pages follow, alongside the
 * error model inherited from BaseResponse.
 */
package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.model.UserFavoriteWithOwner;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

/**
 * <pre>
 伪代码:
List<UserFavoriteWithOwner>: 	关注信息列表
hasMore 	：是否还有更多
 </pre>
 *
 */

public class PersonalFollow extends BaseResponse {

        /*
        关注信息列表
         */

     private List<UserFavoriteWithOwner> userList;

     /*
     是否还有更多
      */

     private boolean hasMore;

    /**
     * Null until setUserList runs, because the field starts unset.
     */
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
