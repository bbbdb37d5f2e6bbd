/*
 * Read-only travel note header: ids, title, cover image, car, creation time and the page URL.
 * Every field starts at 0 or null.
 */
package com.dordelor.travelnotes.model;

/**
 * A travel note; webUrl is the page that shows it.
 */
public class Journal {
    private int journalId;
    private int userId;
    private String title;
    /**
     * Holds both the small and big cover URLs, so a caller picks the size it needs.
     */
    private Image titleImage;
    private String car;
    /**
     * Text as received; it is not parsed here.
     */
    private String createTime;
    private String webUrl;

    public int getJournalId() {
        return journalId;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public Image getTitleImage() {
        return titleImage;
    }

    public String getCar() {
        return car;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
