package com.hyphenate.easeui.utils;

/**
 * A chat user as the chat screens show it: chat id, nick name, avatar and identity state
 * (3 = verified).
 */
public class MDUser {

    private String username;
    private String nick;
    private String avatar;
    private int idCard;

    public MDUser(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }
}
