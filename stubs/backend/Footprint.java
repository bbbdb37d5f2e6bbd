package backend;

/**
 * Stand-in backend entity: a footprint, a titled place with an optional photo. Public fields are
 * the JSON keys the app's Footprint model reads.
 */
public class Footprint {
    public int footprintId;
    public String userId;
    public String title = "";
    public String createTime;
    public Point footprintPoint = new Point();
    public Image image;
}
