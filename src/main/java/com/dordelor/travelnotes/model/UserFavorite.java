package com.dordelor.travelnotes.model;

/**
 * A follow relation.
 */
public class UserFavorite {
}
