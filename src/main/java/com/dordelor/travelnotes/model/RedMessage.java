package com.dordelor.travelnotes.model;

/**
 * A notice (comment, like, fans, travel-mate, system); objectId is the id of the journal, post or
 * moment it is about.
 */
public class RedMessage {
    private String rmId;
    private String type;
    private String objectId;
    private String userId;
    private String content;
    private String createTime;

    public String getRmId() {
        return rmId;
    }

    public String getType() {
        return type;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
