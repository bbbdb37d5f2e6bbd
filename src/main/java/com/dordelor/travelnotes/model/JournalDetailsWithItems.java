/*
 * Adds a list of journal items, each paired with an ImagePoint, to the fields from
 * JournalDetailsWithTags.
 */
package com.dordelor.travelnotes.model;

import java.util.List;

public class JournalDetailsWithItems extends JournalDetailsWithTags {

    private List<JournalItemWithPoint> journalItemList;

    public List<JournalItemWithPoint> getJournalItemList() {
        return journalItemList;
    }

    public void setJournalItemList(List<JournalItemWithPoint> journalItemList) {
        this.journalItemList = journalItemList;
    }
}
