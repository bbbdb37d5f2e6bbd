package com.dordelor.travelnotes.model;

import java.io.Serializable;

/**
 * One paragraph of a travel note being written: text, or img (a local path or an uploaded URL).
 */
public class PublishTourContent implements Serializable {
    private String text;
    private String img;

    public PublishTourContent() {
    }

    public PublishTourContent(String text, String img) {
        this.text = text;
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }
}
