package backend;

/**
 * Stand-in backend entity: a comment on a tour (type 1), a mate (2) or a dynamic (3), maybe a reply to
 * another comment (beEvaluationId) of the user evaluationUserId.
 */
public class UserEvaluate {
    public int userEvaluateId;
    public int type;
    public int toId;
    public String userId;
    public String content;
    public String evaluationUserId = "";
    public int beEvaluationId;
    public String createTime;
    public int likeCount;
    /** Set when answered: the commenter, the replied-to user, and whether the viewer likes it. */
    public Object owner;
    public Object commentOwner;
    public boolean isLike;
    public boolean like;
}
