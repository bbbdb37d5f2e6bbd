package backend;

import java.util.List;

/**
 * Stand-in backend entity: a user's application to a mate and its status (0 pending, 1 joined,
 * 2 quit, 3 rejected). owner (a one-element list, as the app reads it) is filled in when answered.
 */
public class JiebanPeople {
    public int jiebanId;
    public String userId;
    public int status;
    public List<Store.User> owner;

    public JiebanPeople(int jiebanId, String userId) {
        this.jiebanId = jiebanId;
        this.userId = userId;
    }
}
