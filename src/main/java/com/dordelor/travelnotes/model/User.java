/*
 * Mutable, serializable user record: id, name, avatar URL, sex code and id-card status. Every
 * field is set and read through plain getters and setters with no checks.
 */
package com.dordelor.travelnotes.model;

import java.io.Serializable;

/**
 * Base user record; idCard holds the id-card status (1 not verified, 2 verifying, 3 verified).
 */
public class User implements Serializable {
    private String userId;
    private String name;
    private String headURL;
    /**
     * An int code with no range check; 0 until set.
     */
    private int sex;
    /**
     * Starts at 0, which is none of the listed status codes, so an unfilled user matches no
     * status.
     */
    private int idCard;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadURL() {
        return headURL;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }
}
