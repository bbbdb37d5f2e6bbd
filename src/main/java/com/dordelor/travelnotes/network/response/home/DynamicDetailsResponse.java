/*
 * Bundles one UserDynamicWithOwner with two flags, isFavourite and isLike, on top of BaseResponse.
 */
package com.dordelor.travelnotes.network.response.home;

import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class DynamicDetailsResponse extends BaseResponse {
    /**
     * The accessors drop the "is" prefix from the field name. Bean-style introspection therefore
     * sees a property named favourite, while field-based mapping sees isFavourite.
     */
    private boolean isFavourite;
    private UserDynamicWithOwner userDynamic;
    /**
     * Same naming split as isFavourite: the accessors expose this field as like.
     */
    private boolean isLike;

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public UserDynamicWithOwner getUserDynamic() {
        return userDynamic;
    }

    public void setUserDynamic(UserDynamicWithOwner userDynamic) {
        this.userDynamic = userDynamic;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
