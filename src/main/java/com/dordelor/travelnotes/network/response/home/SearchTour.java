/*
 * Returns a page of JournalWithCountAndOwner results with a hasMore flag. It also holds a separate
 * selectedJournal of the same type, kept outside that list.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.model.JournalWithCountAndOwner;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

import java.util.List;

public class SearchTour extends BaseResponse {
    private boolean hasMore;//是否有更多
    private List<JournalWithCountAndOwner> ptJournalList;//游轨列表
    /**
     * A single object rather than a list entry; it is null when not set, so check it independently
     * of ptJournalList.
     */
    private JournalWithCountAndOwner selectedJournal;//精选游轨

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<JournalWithCountAndOwner> getPtJournalList() {
        return ptJournalList;
    }

    public void setPtJournalList(List<JournalWithCountAndOwner> ptJournalList) {
        this.ptJournalList = ptJournalList;
    }

    public JournalWithCountAndOwner getSelectedJournal() {
        return selectedJournal;
    }

    public void setSelectedJournal(JournalWithCountAndOwner selectedJournal) {
        this.selectedJournal = selectedJournal;
    }
}
