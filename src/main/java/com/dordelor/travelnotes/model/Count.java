/*
 * Plain holder of four per-item totals. Each int starts at 0, so an unset count looks the same as
 * a real zero. JournalWithCountAndOwner carries the same four plus a share count.
 */
package com.dordelor.travelnotes.model;

/**获取动态的各种个数
 */
public class Count {
    private int evaCount;//评论
    private int favCount;//收藏
    private int likeCount;//喜欢
    private int watchCount;//关注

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
}
