/*
 * Extends UserWithAuthenticationAndFavorite with an areaName string, exposed only through its
 * getter.
 */
package com.dordelor.travelnotes.model;

public class UserWithUserAreaName extends UserWithAuthenticationAndFavorite {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
