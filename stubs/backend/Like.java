package backend;

/**
 * Stand-in backend entity: a like of a user on a tour (1), mate (2), dynamic (3) or comment (4).
 */
public class Like {
    public String userId;
    public int type;
    public int toId;

    public Like(String userId, int type, int toId) {
        this.userId = userId;
        this.type = type;
        this.toId = toId;
    }
}
