/*
 * Carries two lists of JournalWithCountAndOwner, journalList and hotJournalList, with a single
 * hasMore flag on top of BaseResponse.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.model.JournalWithCountAndOwner;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class TourList extends BaseResponse {
    /**
     * Only one flag exists, so it cannot describe journalList and hotJournalList separately.
     */
    private boolean hasMore;//下一页布尔
    private List<JournalWithCountAndOwner> journalList;//游轨列表
    private List<JournalWithCountAndOwner> hotJournalList;//推荐游轨列表

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<JournalWithCountAndOwner> getJournalList() {
        return journalList;
    }

    public void setJournalList(List<JournalWithCountAndOwner> journalList) {
        this.journalList = journalList;
    }

    public List<JournalWithCountAndOwner> getHotJournalList() {
        return hotJournalList;
    }

    public void setHotJournalList(List<JournalWithCountAndOwner> hotJournalList) {
        this.hotJournalList = hotJournalList;
    }
}
