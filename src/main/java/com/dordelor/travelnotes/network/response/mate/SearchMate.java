/*
 * Same pair of fields as MyJoinMateList, a JiebanWithCountNOwnerNPoints page and a hasMore flag,
 * kept as a separate type on top of BaseResponse.
 */
package com.dordelor.travelnotes.network.response.mate;

import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class SearchMate extends BaseResponse {
    private List<JiebanWithCountNOwnerNPoints> jiebanList;//结伴列表
    /**
     * A primitive, so it is false until set, while the list beside it has no default and stays
     * null.
     */
    private boolean hasMore;//是否有下一页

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
