package com.dordelor.travelnotes.model;

/**
 * isLike: whether the viewer liked the comment.
 */
public class UserEvaluateWithLikeCount extends UserEvaluate {
    private int likeCount;
    private boolean isLike;

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLike() {
        return isLike;
    }
}
