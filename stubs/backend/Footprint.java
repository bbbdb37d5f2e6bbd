package backend;

/**
 * Stand-in backend entity: a footprint (a named place with a picture) a user left.
 */
public class Footprint {
    public int footprintId;
    public transient String userId;
    public String title = "";
    public String createTime;
    public Point footprintPoint = new Point();
    public Image image = new Image();
}
