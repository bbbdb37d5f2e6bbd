/*
 * Mutable holder for one share's title, text and URL. Each field starts null and is read or
 * replaced only through its plain getter and setter, with no checks.
 */
package com.dordelor.travelnotes;

/**
 * What ShareManager shares.
 */
public class ShareEntity {
    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
