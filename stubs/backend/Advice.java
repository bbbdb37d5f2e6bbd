package backend;

/**
 * Stand-in backend entity: a user's feedback.
 */
public class Advice {
    public String userId;
    public String advice;
    public String contact;
    public String createTime;
}
