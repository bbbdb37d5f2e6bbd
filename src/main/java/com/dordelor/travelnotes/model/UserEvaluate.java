/*
 * Holds one comment on a dynamic: its id, text, creation time, the commenting user, the user being
 * commented on, and beEvaluationId. It only stores what its setters are given, so unset users stay
 * null and unset ids stay zero.
 */
package com.dordelor.travelnotes.model;

/**
 * 用户对动态的评论
 *
 */
public class UserEvaluate {

    private int userEvaluateId;  //评论id
    private String content; //评价内容
    private UserWithAuthenticationAndFavorite owner; //评论者
    /**
     * Kept apart from owner so one comment records both who wrote it and who is addressed, each
     * with the full user type.
     */
    private UserWithAuthenticationAndFavorite commentOwner; //被评论者
    private int beEvaluationId;
    /**
     * Kept as a plain String, with no date parsing or format check here.
     */
    private String createTime;

    public UserEvaluate() {}

    public int getUserEvaluateId() {
        return userEvaluateId;
    }

    public void setUserEvaluateId(int userEvaluateId) {
        this.userEvaluateId = userEvaluateId;
    }

    public UserWithAuthenticationAndFavorite getOwner() {
        return owner;
    }

    public void setOwner(UserWithAuthenticationAndFavorite owner) {
        this.owner = owner;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserWithAuthenticationAndFavorite getCommentOwner() {
        return commentOwner;
    }

    public void setCommentOwner(UserWithAuthenticationAndFavorite commentOwner) {
        this.commentOwner = commentOwner;
    }

    public int getBeEvaluationId() {
        return beEvaluationId;
    }

    public void setBeEvaluationId(int beEvaluationId) {
        this.beEvaluationId = beEvaluationId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }



}
