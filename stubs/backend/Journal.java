package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend entity: a tour (journal). Public fields are the JSON keys the app's Journal models read.
 */
public class Journal {
    public int journalId;
    public String userId;
    public String title;
    public Image titleImage = new Image();
    public String car = "";
    public String createTime;
    public String webUrl;
    public int watchCount;
    public int evaCount;
    public int favCount;
    public int likeCount;
    public int shareCount;
    public boolean finished = true;
    public List<JournalItem> journalItemList = new ArrayList<>();
    /** The author as the app reads it; set when the journal is answered. */
    public Object owner;
}
