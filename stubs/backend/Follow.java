package backend;

/**
 * Stand-in backend entity: user userId follows user favoriteUserId.
 */
public class Follow {
    public String userId;
    public String favoriteUserId;
    public String createTime;

    public Follow(String userId, String favoriteUserId, String createTime) {
        this.userId = userId;
        this.favoriteUserId = favoriteUserId;
        this.createTime = createTime;
    }
}
