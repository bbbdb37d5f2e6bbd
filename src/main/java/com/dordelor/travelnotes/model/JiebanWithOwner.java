/*
 * Extends Jieban with a single owner of type UserWithAuthenticationAndFavorite, which is null
 * until set.
 */
package com.dordelor.travelnotes.model;

/**结伴信息详情 包括一些从接口获取到的属性
 */
public class JiebanWithOwner extends Jieban {
    private UserWithAuthenticationAndFavorite owner;

    public UserWithAuthenticationAndFavorite getOwner() {
        return owner;
    }

    public void setOwner(UserWithAuthenticationAndFavorite owner) {
        this.owner = owner;
    }
}
