/*
 * Read-only record of one footprint: a numeric id, a title, the creation time as text, a place and
 * an image. With no setters, each field keeps its default of 0 or null until filled.
 */
package com.dordelor.travelnotes.model;

public class Footprint {
    private int footprintId;
    private String title;
    private String createTime;
    private Point footprintPoint;
    private Image image;

    public int getFootprintId() {
        return footprintId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Point getFootprintPoint() {
        return footprintPoint;
    }

    public Image getImage() {
        return image;
    }
}
