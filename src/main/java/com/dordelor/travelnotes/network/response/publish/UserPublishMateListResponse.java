/*
 * Holds one page of companion entries and a more-pages flag, with the same fields and accessors as
 * UserPublishMate, and extends BaseResponse for the error model.
 */
package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

/**
 * <pre>
伪代码
jiebanList 	结伴列表
hasMore 	    是否还有更多
 </pre>
 *
 */

public class UserPublishMateListResponse extends BaseResponse {

    /*
   结伴信息列表
    */

    private List<JiebanWithCountNOwnerNPoints> jiebanList;

    /*
    是否还有更多
     */

    private boolean hasMore;

    /**
     * Null until setJiebanList runs, so guard before use.
     */
    public List<JiebanWithCountNOwnerNPoints> getJiebanList() {
        return jiebanList;
    }

    public void setJiebanList(List<JiebanWithCountNOwnerNPoints> jiebanList) {
        this.jiebanList = jiebanList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
