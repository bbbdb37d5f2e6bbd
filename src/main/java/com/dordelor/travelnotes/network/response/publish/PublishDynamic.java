/*
 * Carries the id returned for a published dynamic, which stays 0 until set, with the inherited
 * error model.
 */
package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

public class PublishDynamic extends BaseResponse {

   private int userDynamicId;

    public int getUserDynamicId() {
        return userDynamicId;
    }

    public void setUserDynamicId(int userDynamicId) {
        this.userDynamicId = userDynamicId;
    }
}
