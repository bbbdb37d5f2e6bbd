package backend;

/**
 * Stand-in backend entity: one item of a tour, a text (type 1) or an image (type 2).
 */
public class JournalItem {
    public int jiId;
    public int journalId;
    public int type = 1;
    public String text = "";
    public Image image;
    public int sort;
    public Point point;
}
