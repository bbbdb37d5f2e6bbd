/*
 * Holds one page of user dynamics together with a flag telling whether more pages follow, and
 * inherits the error model from BaseResponse.
 */
package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

/**
 * <pre>
伪代码：
List<UserDynamicWithOwner>: 	    动态列表
hasMore 	                        是否还有更多
</pre>
 *
 */

public class DynamicListResponse extends BaseResponse {

        /*
        动态信息列表
         */

     private List<UserDynamicWithOwner> userDynamicList;

     /*
     是否还有更多
      */

     private boolean hasMore;

    public List<UserDynamicWithOwner> getUserDynamicList() {
        return userDynamicList;
    }

    public void setUserDynamicList(List<UserDynamicWithOwner> userDynamicList) {
        this.userDynamicList = userDynamicList;
    }

    /**
     * A flag that was never set reads as false, so the page is treated as the last one.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
