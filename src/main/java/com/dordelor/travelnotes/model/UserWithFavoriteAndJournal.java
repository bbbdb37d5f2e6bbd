package com.dordelor.travelnotes.model;

/**
 * A followed user or a fan.
 */
public class UserWithFavoriteAndJournal extends UserWithAuthenticationAndFavorite {
}
