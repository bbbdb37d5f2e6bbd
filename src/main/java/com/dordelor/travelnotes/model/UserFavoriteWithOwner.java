/*
 * Adds two things to a favorite record: a flag for whether it is currently favorited, and the
 * followed user together with that user's favorite and journal data.
 */
package com.dordelor.travelnotes.model;

/**
 * 用户收藏
 *
 */
public class UserFavoriteWithOwner extends UserFavorite {

    /**
     * Defaults to false until set.
     */
    private boolean ifFavorite; //是否喜欢
    private UserWithFavoriteAndJournal owner; //关注的人

    public UserFavoriteWithOwner() {}

    public UserWithFavoriteAndJournal getOwner() {
        return owner;
    }

    public void setOwner(UserWithFavoriteAndJournal owner) {
        this.owner = owner;
    }

    public boolean getIfFavorite() {
        return ifFavorite;
    }

    public void setIfFavorite(boolean ifFavorite) {
        this.ifFavorite = ifFavorite;
    }


}
