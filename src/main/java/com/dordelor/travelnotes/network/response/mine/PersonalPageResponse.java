/*
 * Carries the data for a personal page: the viewed user's profile plus relationship values, namely
 * an int status code and two boolean flags, each exposed through a plain getter and setter pair.
 */
package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.model.UserWithUserAreaName;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class PersonalPageResponse extends BaseResponse {

    /*
      user=user         用户信息
     */
    private UserWithUserAreaName user;

    /*
    status=status	关注状态
    不需要考虑是没登录状态：
    0 用户非本人，且最终状态为不互相关注
    1 用户非本人，且最终状态为互相关注
    2 用户为本人，隐藏关注按钮
     */

    private int status;

    /*
       ifUserFavorite=true 当前用户是否被自己关注
     */
    private boolean ifUserFavorite;

    /*
    ifFriends=false 当前用户是否有粉丝 本人没有判断 结果看状态为1
     */

    private boolean ifFriends;

    public UserWithUserAreaName getUser() {
        return user;
    }

    public void setUser(UserWithUserAreaName user) {
        this.user = user;
    }

    /**
     * Returns the raw code without any range check; a status that was never set reads as 0, the
     * same as the first case listed on the field.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isIfUserFavorite() {
        return ifUserFavorite;
    }

    public void setIfUserFavorite(boolean ifUserFavorite) {
        this.ifUserFavorite = ifUserFavorite;
    }

    public boolean isIfFriends() {
        return ifFriends;
    }

    public void setIfFriends(boolean ifFriends) {
        this.ifFriends = ifFriends;
    }
}
