/*
 * Mutable friend row holding an id, display name, avatar URL, id-card status and level. Every
 * field has a plain getter and setter with no checks. The superclass supplies the indexing.
 */
package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.view.indexableListView.IndexEntity;

/**
 * A row of the indexed friend list, indexed by name.
 */
public class FriendsEntity extends IndexEntity {
    private String userId;
    private String name;
    private String headUrl;
    /**
     * A plain int with no range check; 0 until set.
     */
    private int idCardStatus;
    /**
     * Level is stored as text, not as a number, so comparing levels means parsing first.
     */
    private String level;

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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
