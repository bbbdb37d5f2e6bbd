/*
 * Plain data record for a group chat. It holds two ids (groupTalkId and huanXinGroupId), a name
 * and introduction, the owner, membership limits, a head image URL and the creation time. Each is
 * exposed through a getter and setter pair. No validation or conversion happens here, so whatever
 * a caller or deserializer sets is returned unchanged.
 */
package com.dordelor.travelnotes.model;

public class GroupTalk  {
    private String groupTalkId;
    private String huanXinGroupId;
    private String name;
    private String ownerId;
    private String introduce;
    /**
     * This is kept as a String rather than a number, so any arithmetic or comparison needs the
     * caller to parse it first.
     */
    private String maxUsers;
    /**
     * Both flags default to false. The accessors for this one are named isPublic and setPublic,
     * not after the field.
     */
    private boolean isPublic;
    private boolean allowInvites;
    private String groupTalkHeadUrl;
    /**
     * A String with no format enforced here.
     */
    private String createTime;

    public String getGroupTalkId() {
        return groupTalkId;
    }

    public void setGroupTalkId(String groupTalkId) {
        this.groupTalkId = groupTalkId;
    }

    public String getHuanXinGroupId() {
        return huanXinGroupId;
    }

    public void setHuanXinGroupId(String huanXinGroupId) {
        this.huanXinGroupId = huanXinGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(String maxUsers) {
        this.maxUsers = maxUsers;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public boolean isAllowInvites() {
        return allowInvites;
    }

    public void setAllowInvites(boolean allowInvites) {
        this.allowInvites = allowInvites;
    }

    public String getGroupTalkHeadUrl() {
        return groupTalkHeadUrl;
    }

    public void setGroupTalkHeadUrl(String groupTalkHeadUrl) {
        this.groupTalkHeadUrl = groupTalkHeadUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
