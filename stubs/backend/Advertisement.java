package backend;

/**
 * Stand-in backend entity: a banner image or ad of the home page (adType 1 tour, 2 activity, 3 ad),
 * loaded from seed.json.
 */
public class Advertisement {
    public String name;
    public String picURL;
    public String url;
    public int adType;
    public String innerPicUrl;
    /** The ad's name in seed.json; its page is served at /ad?name=key. */
    public String key;
    /** The page shown at url (HTML body text), served by the stand-in. */
    public String page;
}
