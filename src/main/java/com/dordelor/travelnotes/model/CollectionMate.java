/*
 * Pairs one page of JiebanWithCountNOwnerNPoints entries with hasMore, which tells the caller
 * whether to ask for another page. These come on top of whatever BaseResponse carries, and hasMore
 * reads false if it is never set.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

/**获取收藏的结伴消息
 */
public class CollectionMate extends BaseResponse {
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
