/*
 * Adds five int counters to JournalWithOwner: watchCount, evaCount, favCount, likeCount and
 * shareCount. Each starts at 0, so a missing count reads as zero. The first four mirror the fields
 * of Count, and shareCount has no counterpart there.
 */
package com.dordelor.travelnotes.model;

public class JournalWithCountAndOwner extends JournalWithOwner {
    private int watchCount;
    private int evaCount;
    private int favCount;
    private int likeCount;
    private int shareCount;

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getEvaCount() {
        return evaCount;
    }

    public void setEvaCount(int evaCount) {
        this.evaCount = evaCount;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }
}
