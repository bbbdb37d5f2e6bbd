/*
 * Holds one page of JournalDetailsWithItems and a hasMore flag on top of BaseResponse. Its items
 * are the detailed journal type, not JournalWithCountAndOwner as in the search response beside it.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.model.JournalDetailsWithItems;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class SearchUserTourResponse extends BaseResponse {
    /**
     * Defaults to false, so a page whose flag was never set reads as having no next page.
     */
    private boolean hasMore;//是否有下一页
    private List<JournalDetailsWithItems> journalList;//游轨列表

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<JournalDetailsWithItems> getJournalList() {
        return journalList;
    }

    public void setJournalList(List<JournalDetailsWithItems> journalList) {
        this.journalList = journalList;
    }
}
