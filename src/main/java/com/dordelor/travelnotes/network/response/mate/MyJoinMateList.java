/*
 * Holds one page of JiebanWithCountNOwnerNPoints and a hasMore flag on top of BaseResponse, the
 * same fields as SearchMate.
 */
package com.dordelor.travelnotes.network.response.mate;

import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class MyJoinMateList extends BaseResponse {
    /**
     * Null until set; the getter returns this reference directly rather than a copy.
     */
    private List<JiebanWithCountNOwnerNPoints> jiebanList;
    private boolean hasMore;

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
