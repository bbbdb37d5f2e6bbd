/*
 * Adds a user of type UserWithAuthenticationAndFavorite to the fields inherited from Friends.
 */
package com.dordelor.travelnotes.model;

public class FriendsWithUser extends Friends {
    private UserWithAuthenticationAndFavorite user;

    public UserWithAuthenticationAndFavorite getUser() {
        return user;
    }

    public void setUser(UserWithAuthenticationAndFavorite user) {
        this.user = user;
    }
}
