/*
 * Adds no fields. Both constructors only reach PublishTourContent, and the two-argument one passes
 * text and img up unchanged.
 */
package com.dordelor.travelnotes.model;

/**
 * 发布游记s2 数据
 */
public class TourS2 extends PublishTourContent {
    public TourS2() {
    }

    public TourS2(String text, String img) {
        super(text, img);
    }

}
