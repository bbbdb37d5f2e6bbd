/*
 * Travel-mate post that adds counts, a list of places and a display text to JiebanWithOwner. All
 * three are read-only.
 */
package com.dordelor.travelnotes.model;

import java.util.List;

/**
 * pointListText: the names of pointList joined for display.
 */
public class JiebanWithCountNOwnerNPoints extends JiebanWithOwner {
    private Count count;
    private List<Point> pointList;
    /**
     * Stored as received and not rebuilt from pointList, so the two can differ.
     */
    private String pointListText;

    public Count getCount() {
        return count;
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public String getPointListText() {
        return pointListText;
    }
}
