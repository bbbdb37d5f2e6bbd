/*
 * Attaches one ImagePoint to a JournalItem; point is null until set.
 */
package com.dordelor.travelnotes.model;

public class JournalItemWithPoint extends JournalItem {
    private ImagePoint point;

    public ImagePoint getPoint() {
        return point;
    }

    public void setPoint(ImagePoint point) {
        this.point = point;
    }
}
