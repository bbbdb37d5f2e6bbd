package com.dordelor.travelnotes.model;

/**
 * A friend or friend request; userId is the other party.
 */
public class Friends {
    private String userId;
    private String verifyApply;

    public String getUserId() {
        return userId;
    }

    public String getVerifyApply() {
        return verifyApply;
    }

    public void setVerifyApply(String verifyApply) {
        this.verifyApply = verifyApply;
    }
}
