package backend;

/**
 * Stand-in backend shape: a named place.
 */
public class Point {
    public String name = "";
    public double longitude;
    public double latitude;
}
