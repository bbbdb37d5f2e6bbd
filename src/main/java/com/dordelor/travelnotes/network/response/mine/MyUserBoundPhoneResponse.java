package com.dordelor.travelnotes.network.response.mine;

import com.dordelor.travelnotes.okhttp.Response.BaseResponse;

/**
 * Whether the account has a phone number bound (isPhone), and which.
 */
public class MyUserBoundPhoneResponse extends BaseResponse {
    private boolean isPhone;
    private String phoneNo;

    public boolean isPhone() {
        return isPhone;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
