/*
 * Extends the user with level and area data by adding ID card details, an image URL, and follow
 * and fan counts, and is serializable. Equality rests on userId alone, so two separately loaded
 * copies of one user compare equal.
 */
package com.dordelor.travelnotes.model;

import java.io.Serializable;

public class UserWithAuthenticationAndFavorite extends UserWithLevelAndArea implements Serializable{

    private String idCardNo;
    private int idCardStatus;  //身份证状态
    private String imageUrl;
    private String idCardImageUrl;
    private int favoriteCount; //关注数
    private int fansCount; //粉丝数
    public UserWithAuthenticationAndFavorite() {
    }

    public String getIdCardImageUrl() {
        return idCardImageUrl;
    }

    public void setIdCardImageUrl(String idCardImageUrl) {
        this.idCardImageUrl = idCardImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        // Compares getClass instead of using instanceof, so a subclass such as
        // UserWithFavouriteNRealName never equals a plain instance, even with the same userId.
        if(obj == null || getClass() != obj.getClass()) return false;
        UserWithAuthenticationAndFavorite user = (UserWithAuthenticationAndFavorite) obj;
        // A null userId gives false against any other object, even one whose userId is also null;
        // only the same reference then matches. Instances with equal userIds give true, and
        // differing ids give false.
        if(this.getUserId() != null) {
            if(this.getUserId().equals(user.getUserId()))
                return true;
            else return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returns the parent's hash unchanged; none of this class's own fields feed into it.
        return super.hashCode();
    }
}
