package backend;

/**
 * Stand-in backend shape: an image's two URLs.
 */
public class Image {
    public String small = "";
    public String big = "";
}
