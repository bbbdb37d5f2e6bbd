/*
 * Adds owner to JiebanPeople, typed as a list of UserWithAuthenticationAndFavorite rather than a
 * single user, so callers must index into it.
 */
package com.dordelor.travelnotes.model;

import java.util.List;

/**结伴-人员-详情
 */
public class JiebanPeopleWithOwner extends JiebanPeople {
    private List<UserWithAuthenticationAndFavorite> owner;

    public List<UserWithAuthenticationAndFavorite> getOwner() {
        return owner;
    }

    public void setOwner(List<UserWithAuthenticationAndFavorite> owner) {
        this.owner = owner;
    }
}
