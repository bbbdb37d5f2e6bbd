/*
 * Read-only travel-mate post. It holds the ids, title and body, begin and end dates and places,
 * car, group size and creation time. There are no setters, so values stay at their defaults until
 * filled.
 */
package com.dordelor.travelnotes.model;

/**
 * A travel-mate post.
 */
public class Jieban {
    private int jiebanId;
    private int userId;
    private String title;
    private String text;
    /**
     * Dates are stored as text and are not parsed or checked against each other here.
     */
    private String beginDate;
    private String endDate;
    /**
     * Start and end places are stored as plain names, not as Point objects.
     */
    private String beginPosition;
    private String endPosition;
    private String car;
    /**
     * 0 when not filled; there is no lower or upper limit.
     */
    private int peopleCount;
    private String createTime;

    public int getJiebanId() {
        return jiebanId;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBeginPosition() {
        return beginPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public String getCar() {
        return car;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
