package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK's EMGroupManager: the chat groups, kept in the app's
 * process. createGroup, addUsersToGroup, removeUserFromGroup and destroyGroup stand for the
 * chat server's group calls that the app's backend makes.
 */
public class EMGroupManager {

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    EMGroupManager() {
    }

    /** Groups are kept in memory, so they are loaded already. */
    public void loadAllGroups() {
    }

    /** The groups the signed-in user belongs to. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(EMClient.getInstance().getCurrentUser())) {
                mine.add(group);
            }
        }
        return mine;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized EMGroup createGroup(String groupId, String groupName, String owner, String[] members) {
        EMGroup group = new EMGroup(groupId, groupName, owner);
        group.members.add(owner);
        groups.put(groupId, group);
        addUsersToGroup(groupId, members);
        return group;
    }

    public synchronized void addUsersToGroup(String groupId, String[] newMembers) {
        EMGroup group = groups.get(groupId);
        if (group != null) {
            for (String user : newMembers) {
                if (!group.members.contains(user)) {
                    group.members.add(user);
                }
            }
        }
    }

    public synchronized void removeUserFromGroup(String groupId, String user) {
        EMGroup group = groups.get(groupId);
        if (group != null) {
            group.members.remove(user);
        }
    }

    public synchronized void destroyGroup(String groupId) {
        groups.remove(groupId);
    }
}
