package com.dordelor.travelnotes.model;

/**
 * Unread count of one message category.
 */
public class RedBack {
    private int count;

    public int getCount() {
        return count;
    }
}
