/*
 * Adds a real name, a favCount and a chatSet string to the authenticated user for the
 * following-list UI. It inherits the userId-based equals, so an instance never equals a plain
 * parent instance.
 */
package com.dordelor.travelnotes.model;

/**
 * 关注中列表的UI
 *
 */
public class UserWithFavouriteNRealName extends UserWithAuthenticationAndFavorite {

    private String realName; //真实姓名
    private int favCount;
    private String chatSet;

    public UserWithFavouriteNRealName() {}

    public String getChatSet() { return chatSet; }

    public void setChatSet(String chatSet) { this.chatSet = chatSet; }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

}
