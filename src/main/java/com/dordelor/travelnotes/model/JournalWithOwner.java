/*
 * Extends Journal with its owner as a UserWithAuthenticationAndFavorite, which is null until set.
 */
package com.dordelor.travelnotes.model;

public class JournalWithOwner extends Journal {
    private UserWithAuthenticationAndFavorite owner;

    public UserWithAuthenticationAndFavorite getOwner() {
        return owner;
    }

    public void setOwner(UserWithAuthenticationAndFavorite owner) {
        this.owner = owner;
    }
}
