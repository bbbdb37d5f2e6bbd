/*
 * Stand-in for the backend's red-message table (part of the backend stand-in, see Backend): what
 * another user did that concerns the recipient (a like, a comment, a follow, a visit, a join
 * application), or a system message. JSON keys = the app's RedMessageWithUser fields.
 */
package backend;

public class RedMessage {
    public String rmId;
    /** One of NewsApi's types. */
    public String type;
    /** The journal, mate or dynamic it is about; "" when none. */
    public String objectId;
    /** The recipient. */
    public String userId;
    public String content;
    public String createTime;
    /** The user who did it; null for a system message. */
    public Store.User user;
    /** The recipient follows user now (set when listed). */
    public boolean ifUserFavorite;
    /** Join applications: the applicant's state (0 pending, 1 joined, 2 cancelled, 3 rejected). */
    public int jiebanPeopleStatus;
    public transient boolean read;
}
