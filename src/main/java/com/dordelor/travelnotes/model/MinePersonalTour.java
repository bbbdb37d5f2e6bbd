/*
 * Extends ResponseData with an err object and two journal fields. journalList and hotJournalList
 * each hold a single JournalWithCountAndOwner, and both stay null until they are set.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.api.ResponseData;

/**我的个人游记信息列表
 */
public class MinePersonalTour extends ResponseData {
    private Error err;
    private JournalWithCountAndOwner journalList;
    private JournalWithCountAndOwner hotJournalList;

    public Error getErr() {
        return err;
    }

    public void setErr(Error err) {
        this.err = err;
    }

    public JournalWithCountAndOwner getJournalList() {
        return journalList;
    }

    public void setJournalList(JournalWithCountAndOwner journalList) {
        this.journalList = journalList;
    }

    public JournalWithCountAndOwner getHotJournalList() {
        return hotJournalList;
    }

    public void setHotJournalList(JournalWithCountAndOwner hotJournalList) {
        this.hotJournalList = hotJournalList;
    }

}
