package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend entity: a dynamic (short post). type: 0 public, 1 friends, 2 private.
 */
public class UserDynamic {
    public int userDynamicId;
    public String userId;
    public String content = "";
    public Point point = new Point();
    public List<Image> imageList = new ArrayList<>();
    public String createTime;
    public int type;
    public int watchCount;
    public int evaCount;
    public int likeCount;
    public int favCount;
    /** The author as the app reads it; set when the dynamic is answered. */
    public Object user;
}
