/*
 * Extends the user dynamic with three counters the UI shows: views, comments and likes. Each is a
 * bare int that stays zero until its setter runs, and nothing here checks or links them.
 */
package com.dordelor.travelnotes.model;

/**
 * 用户动态
 *
 * 用于显示 用户喜欢、评论、浏览数量的UI显示
 *
 */

public class UserDynamicWithOwner extends UserDynamic{

    private int watchCount; //浏览数
    private int evaCount; //评论数
    private int likeCount; //赞数
    public UserDynamicWithOwner() {}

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

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

}
