/*
 * Read-only moment: an id, the author, text, a place, its images and the creation time.
 */
package com.dordelor.travelnotes.model;

import java.util.List;

/**
 * A moment posted by a user.
 */
public class UserDynamic {
    private int userDynamicId;
    private UserWithAuthenticationAndFavorite user;
    private String content;
    private Point point;
    /**
     * The getter returns this stored list itself, so changes made by callers show up in this
     * object.
     */
    private List<Image> imageList;
    private String createTime;

    public int getUserDynamicId() {
        return userDynamicId;
    }

    public UserWithAuthenticationAndFavorite getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public Point getPoint() {
        return point;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public String getCreateTime() {
        return createTime;
    }
}
