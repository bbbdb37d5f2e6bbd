package backend;

/**
 * Stand-in backend entity: a user's report of a tour (1), mate (2), dynamic (3), comment (4) or user (5).
 */
public class Report {
    public String userId;
    public int type;
    public String refId;
    public String beUserId;
    public String content;
    public String createTime;
}
