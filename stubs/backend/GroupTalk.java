/*
 * Stand-in for the backend's group-talk table (part of the backend stand-in, see Backend): the
 * backend's id and details of a chat group. The members live in the chat server (the chat
 * stand-in's EMGroupManager), as with the real service.
 */
package backend;

public class GroupTalk {
    public String groupTalkId;
    public String huanXinGroupId;
    public String name;
    public String ownerId;
    public String introduce = "";
    public String maxUsers = "200";
    public boolean isPublic;
    public boolean allowInvites;
    public String groupTalkHeadUrl = "";
    public String createTime;
}
