/*
 * Carries one page of a user's past travel journals inside a ResponseData reply. It also holds an
 * error slot and a hasMore flag that tells the caller whether another page can be requested.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.api.ResponseData;

import java.util.List;

/**
 * 用户历史旅游记录加分页
 */

public class UserTourList extends ResponseData {

    private Error err;
    private List<JournalWithCountAndOwner> journalList;
    /**
     * False by default, so a page built without setting it reads as the last one.
     */
    private boolean hasMore; //是否还有更多

    public Error getErr() {
        return err;
    }

    public void setErr(Error err) {
        this.err = err;
    }

    public List<JournalWithCountAndOwner> getJournalList() {
        return journalList;
    }

    public void setJournalList(List<JournalWithCountAndOwner> journalList) {
        this.journalList = journalList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
