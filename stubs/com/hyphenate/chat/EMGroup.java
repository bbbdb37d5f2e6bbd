package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob chat SDK's EMGroup: a chat group with its owner and members.
 */
public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String owner;
    final List<String> members = new CopyOnWriteArrayList<String>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** The members, owner included. */
    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }
}
