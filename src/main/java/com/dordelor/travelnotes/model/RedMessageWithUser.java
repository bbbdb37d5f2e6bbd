/*
 * Adds viewer context to RedMessage: whether the current user favorites this user, an int
 * jiebanPeopleStatus and the user object itself. Unset, the boolean reads false, the status reads
 * 0 and the user reads null.
 */
package com.dordelor.travelnotes.model;

public class RedMessageWithUser extends RedMessage {
    private boolean ifUserFavorite;//当前用户是否收藏此用户
    private int jiebanPeopleStatus;// 结伴人员状态
    private UserWithAuthenticationAndFavorite user;

    public boolean isIfUserFavorite() {
        return ifUserFavorite;
    }

    public void setIfUserFavorite(boolean ifUserFavorite) {
        this.ifUserFavorite = ifUserFavorite;
    }

    public int getJiebanPeopleStatus() {
        return jiebanPeopleStatus;
    }

    public void setJiebanPeopleStatus(int jiebanPeopleStatus) {
        this.jiebanPeopleStatus = jiebanPeopleStatus;
    }

    public UserWithAuthenticationAndFavorite getUser() {
        return user;
    }

    public void setUser(UserWithAuthenticationAndFavorite user) {
        this.user = user;
    }
}
