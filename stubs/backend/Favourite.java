package backend;

/**
 * Stand-in backend entity: a user's collected tour (1), mate (2) or dynamic (3).
 */
public class Favourite {
    public String userId;
    public int type;
    public int toId;
    public String createTime;

    public Favourite(String userId, int type, int toId, String createTime) {
        this.userId = userId;
        this.type = type;
        this.toId = toId;
        this.createTime = createTime;
    }
}
