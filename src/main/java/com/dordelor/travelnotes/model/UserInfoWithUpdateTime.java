package com.dordelor.travelnotes.model;

/**
 * A visitor with the time of the visit.
 */
public class UserInfoWithUpdateTime extends UserWithAuthenticationAndFavorite {
    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }
}
