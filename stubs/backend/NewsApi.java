/*
 * Stand-in for the backend's message, friend and group-talk endpoints (part of the backend
 * stand-in, see Backend): the red-message lists and their unread counts, system messages (from
 * seed.json, given to each user once), friend requests and friends, user search, chat settings,
 * and the group talks of the chat groups (a dissolved mate's group leaves the mate without one).
 * Other areas make red messages with redMessage(...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsApi {

    public static final String SYSTEM = "1";
    public static final String COMMENT_JOURNAL = "3";
    public static final String JIEBAN = "2";
    public static final String COMMENT_JIEBAN = "4";
    public static final String COMMENT_DYNAMIC = "5";
    public static final String FANS = "6";
    public static final String LIKE_JOURNAL = "7";
    public static final String LIKE_JIEBAN = "8";
    public static final String LIKE_DYNAMIC = "9";
    public static final String VISIT = "10";

    public static final int NOT_FOUND = 301;
    public static final int NOT_ALLOWED = 302;
    public static final int ALREADY = 303;

    private static final List<String> SYSTEM_TYPES = Collections.singletonList(SYSTEM);
    private static final List<String> JIEBAN_TYPES = Collections.singletonList(JIEBAN);
    private static final List<String> COMMENT_TYPES = Arrays.asList(COMMENT_JOURNAL, COMMENT_JIEBAN, COMMENT_DYNAMIC);
    private static final List<String> FANS_TYPES = Collections.singletonList(FANS);
    private static final List<String> LIKE_TYPES = Arrays.asList(LIKE_JOURNAL, LIKE_JIEBAN, LIKE_DYNAMIC);
    private static final List<String> VISIT_TYPES = Collections.singletonList(VISIT);

    /** seed.json's system messages, given to every user. */
    static class Seed {
        List<String> systemMessageList = new ArrayList<>();
    }

    static Seed seed = new Seed();

    public static void register(Backend b) {
        InputStream in = NewsApi.class.getResourceAsStream("seed.json");
        if (in != null) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        b.route("/app/getTrackPoint", NewsApi::trackPoint);
        b.route("/app/getSystemRedMessageList", c -> list(c, SYSTEM_TYPES));
        b.route("/app/getRedMessageUserFavoriteList", c -> list(c, FANS_TYPES));
        b.route("/app/getLikeRedMessageList", c -> list(c, LIKE_TYPES));
        b.route("/app/getRedMessageLikeList", c -> list(c, LIKE_TYPES));
        b.route("/app/getUserEvaluateRedMessageList", c -> list(c, COMMENT_TYPES));
        b.route("/app/getUserLogs", NewsApi::visitors);
        b.route("/app/getJiebanRedMessageList", c -> list(c, JIEBAN_TYPES));
        b.route("/app/deleteRedMessage", NewsApi::deleteMessage);
        b.route("/app/emptySystemRedMessage", NewsApi::emptySystem);
        b.route("/app/searchUser", NewsApi::searchUser);
        b.route("/app/getUserInfoById", NewsApi::userInfo);
        b.route("/app/addFriend", NewsApi::addFriend);
        b.route("/app/getMyNewFriendApplyList", NewsApi::applyList);
        b.route("/app/confirmFriend", NewsApi::confirmFriend);
        b.route("/app/rejectFriend", NewsApi::rejectFriend);
        b.route("/app/getMyFriendsList", NewsApi::friendsList);
        b.route("/app/deleteFriend", NewsApi::deleteFriend);
        b.route("/app/friendsChatSettings", c -> one("chatState", mayChat(c, "beUserId")));
        b.route("/app/singlechat", c -> one("isOk", mayChat(c, "friendUserId")));
        b.route("/app/getGroupTalkIdByHuanXinGroupId", NewsApi::groupTalkId);
        b.route("/app/selecttalkgroupinfo", c -> one("groupInfo", groupTalk(c)));
        b.route("/app/selecttalkgroupuser", NewsApi::groupUsers);
        b.route("/app/addusertogrouptalk", NewsApi::addGroupUsers);
        b.route("/app/deletegrouptalkuser", NewsApi::deleteGroupUsers);
        b.route("/app/deletegrouptalk", NewsApi::deleteGroup);
        b.route("/app/quitgrouptalk", NewsApi::quitGroup);
    }

    /**
     * For other areas: tells toUserId that fromUserId did something (type, about objectId, content
     * as shown). A user's visits are one message, renewed by each visit. fromUserId null or equal
     * to toUserId: nothing for a user's own actions, except a system message (fromUserId null).
     */
    public static RedMessage redMessage(Store s, String toUserId, String fromUserId, String type, String objectId, String content) {
        if (toUserId.equals(fromUserId) || (fromUserId == null) != SYSTEM.equals(type)) {
            return null;
        }
        RedMessage m = null;
        for (RedMessage old : s.redMessages) {
            if (VISIT.equals(type) && type.equals(old.type) && old.userId.equals(toUserId) && old.user.userId.equals(fromUserId)) {
                m = old;
            }
        }
        if (m == null) {
            m = new RedMessage();
            m.rmId = String.valueOf(s.newId());
            m.type = type;
            m.userId = toUserId;
            m.user = fromUserId == null ? null : s.users.get(fromUserId);
        } else {
            s.redMessages.remove(m);
        }
        s.redMessages.add(m);
        m.objectId = objectId == null ? "" : objectId;
        m.content = content;
        m.createTime = Store.now();
        m.read = false;
        return m;
    }

    /** For the mate area: the state of userId's application to the mate, shown in the owner's list. */
    public static void jiebanStatus(Store s, String jiebanId, String userId, int status) {
        for (RedMessage m : s.redMessages) {
            if (JIEBAN.equals(m.type) && m.objectId.equals(jiebanId) && m.user.userId.equals(userId)) {
                m.jiebanPeopleStatus = status;
            }
        }
    }

    /**
     * For the home area: fromUserId's like (comment false) or comment on a tour (type 1), mate (2)
     * or dynamic (3) tells its owner.
     */
    public static void contentMessage(Store s, String fromUserId, int type, int toId, boolean comment, String content) {
        String owner = type == 1 && s.journals.containsKey(toId) ? s.journals.get(toId).userId
                : type == 2 && s.jiebans.containsKey(toId) ? String.valueOf(s.jiebans.get(toId).userId)
                : type == 3 && s.dynamics.containsKey(toId) ? s.dynamics.get(toId).userId : null;
        if (owner != null) {
            redMessage(s, owner, fromUserId, String.valueOf((comment ? 2 : 6) + type), String.valueOf(toId), content);
        }
    }

    /** For the mine area: 3 friends, 1 a request of userId pending, 2 a request to userId pending, else 0. */
    public static int friendStatus(Store s, String userId, String otherId) {
        Friend f = friend(s, userId, otherId);
        if (f == null) {
            return 0;
        }
        return f.status == Friend.FRIENDS ? Friend.FRIENDS : f.userId.equals(userId) ? 1 : 2;
    }

    static Object trackPoint(Backend.Call c) {
        Store.User viewer = viewer(c);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("system", unread(c.store, viewer, SYSTEM_TYPES));
        out.put("evaluate", unread(c.store, viewer, COMMENT_TYPES));
        out.put("jieban", unread(c.store, viewer, JIEBAN_TYPES));
        out.put("fans", unread(c.store, viewer, FANS_TYPES));
        out.put("like", unread(c.store, viewer, LIKE_TYPES));
        out.put("access", unread(c.store, viewer, VISIT_TYPES));
        return out;
    }

    private static Map<String, Integer> unread(Store s, Store.User viewer, List<String> types) {
        int count = 0;
        for (RedMessage m : s.redMessages) {
            if (m.userId.equals(viewer.userId) && types.contains(m.type) && !m.read) {
                count++;
            }
        }
        return Collections.singletonMap("count", count);
    }

    /** The viewer's messages of the types, newest first, a page of them; listing marks them all read. */
    static Object list(Backend.Call c, List<String> types) {
        return page(c, messages(c, types));
    }

    private static List<RedMessage> messages(Backend.Call c, List<String> types) {
        Store.User viewer = viewer(c);
        List<RedMessage> mine = new ArrayList<>();
        for (RedMessage m : c.store.redMessages) {
            if (m.userId.equals(viewer.userId) && types.contains(m.type)) {
                m.read = true;
                m.ifUserFavorite = m.user != null && MineApi.findFollow(c.store, viewer.userId, m.user.userId) != null;
                mine.add(0, m);
            }
        }
        return mine;
    }

    /** Visitors: one row per visitor, the user with the time of the last visit. */
    static Object visitors(Backend.Call c) {
        Gson gson = c.backend.gson;
        List<JsonObject> rows = new ArrayList<>();
        for (RedMessage m : messages(c, VISIT_TYPES)) {
            JsonObject row = gson.toJsonTree(m.user).getAsJsonObject();
            row.addProperty("updateTime", m.createTime);
            rows.add(row);
        }
        return page(c, rows);
    }

    static Object deleteMessage(Backend.Call c) {
        Store.User viewer = c.user();
        Iterator<RedMessage> it = c.store.redMessages.iterator();
        while (it.hasNext()) {
            RedMessage m = it.next();
            if (m.rmId.equals(c.p("rmId")) && m.userId.equals(viewer.userId)) {
                it.remove();
                return null;
            }
        }
        throw new Backend.Fail(NOT_FOUND, "消息不存在");
    }

    static Object emptySystem(Backend.Call c) {
        Store.User viewer = viewer(c);
        Iterator<RedMessage> it = c.store.redMessages.iterator();
        while (it.hasNext()) {
            RedMessage m = it.next();
            if (m.userId.equals(viewer.userId) && SYSTEM.equals(m.type)) {
                it.remove();
            }
        }
        return null;
    }

    static Object searchUser(Backend.Call c) {
        c.user();
        Store.User found = c.store.byPhone(c.p("phoneNo").trim());
        return one("userId", found == null ? "" : found.userId);
    }

    static Object userInfo(Backend.Call c) {
        c.user();
        return one("user", other(c, "beUserId"));
    }

    static Object addFriend(Backend.Call c) {
        Store.User viewer = c.user();
        Store.User other = other(c, "friendUserId");
        if (other == viewer) {
            throw new Backend.Fail(NOT_ALLOWED, "不能添加自己为好友");
        }
        Friend f = friend(c.store, viewer.userId, other.userId);
        if (f != null) {
            throw new Backend.Fail(ALREADY, f.status == Friend.FRIENDS ? "你们已经是好友" : "好友申请已发送");
        }
        f = new Friend();
        f.userId = viewer.userId;
        f.friendUserId = other.userId;
        f.verifyApply = c.p("verifyApply");
        f.status = Friend.PENDING;
        f.createTime = Store.now();
        c.store.friends.add(f);
        return null;
    }

    /** Pending requests to the viewer: userId and user are the applicant. */
    static Object applyList(Backend.Call c) {
        Store.User viewer = c.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Friend f : c.store.friends) {
            if (f.status == Friend.PENDING && f.friendUserId.equals(viewer.userId)) {
                rows.add(0, row(c.store, f, f.userId));
            }
        }
        return page(c, rows);
    }

    static Object confirmFriend(Backend.Call c) {
        Store.User viewer = c.user();
        Friend f = friend(c.store, viewer.userId, c.p("friendUserId"));
        if (f == null || f.status != Friend.PENDING || !f.friendUserId.equals(viewer.userId)) {
            throw new Backend.Fail(NOT_FOUND, "好友申请不存在");
        }
        f.status = Friend.FRIENDS;
        redMessage(c.store, f.userId, null, SYSTEM, "", viewer.name + "同意了你的好友申请");
        return null;
    }

    static Object rejectFriend(Backend.Call c) {
        Store.User viewer = c.user();
        Friend f = friend(c.store, viewer.userId, c.p("applyUserId"));
        if (f == null || f.status != Friend.PENDING || !f.friendUserId.equals(viewer.userId)) {
            throw new Backend.Fail(NOT_FOUND, "好友申请不存在");
        }
        c.store.friends.remove(f);
        return null;
    }

    /** The viewer's friends: userId and user are the friend. */
    static Object friendsList(Backend.Call c) {
        Store.User viewer = c.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Friend f : c.store.friends) {
            if (f.status == Friend.FRIENDS && (f.userId.equals(viewer.userId) || f.friendUserId.equals(viewer.userId))) {
                rows.add(row(c.store, f, f.userId.equals(viewer.userId) ? f.friendUserId : f.userId));
            }
        }
        return page(c, rows);
    }

    static Object deleteFriend(Backend.Call c) {
        Store.User viewer = c.user();
        Friend f = friend(c.store, viewer.userId, c.p("friendUserId"));
        if (f == null || f.status != Friend.FRIENDS) {
            throw new Backend.Fail(NOT_FOUND, "你们还不是好友");
        }
        c.store.friends.remove(f);
        return null;
    }

    /** A user may chat with a friend, or with anyone whose chat setting is "1" (anyone). */
    static boolean mayChat(Backend.Call c, String field) {
        Store.User viewer = c.user();
        Store.User other = other(c, field);
        return "1".equals(other.chatSet) || friendStatus(c.store, viewer.userId, other.userId) == Friend.FRIENDS;
    }

    static Object groupTalkId(Backend.Call c) {
        c.user();
        String id = c.p("huanXinGroupId");
        for (GroupTalk g : c.store.groupTalks.values()) {
            if (g.huanXinGroupId.equals(id)) {
                return one("groupTalkId", g.groupTalkId);
            }
        }
        EMGroup group = groups().getGroup(id);
        if (group == null) {
            throw new Backend.Fail(NOT_FOUND, "该群不存在");
        }
        GroupTalk g = new GroupTalk();
        g.groupTalkId = String.valueOf(c.store.newId());
        g.huanXinGroupId = id;
        g.name = group.getGroupName();
        g.ownerId = group.getOwner();
        g.createTime = Store.now();
        c.store.groupTalks.put(g.groupTalkId, g);
        return one("groupTalkId", g.groupTalkId);
    }

    static Object groupUsers(Backend.Call c) {
        GroupTalk g = groupTalk(c);
        List<Store.User> users = new ArrayList<>();
        for (String id : groups().getGroup(g.huanXinGroupId).getMembers()) {
            users.add(c.store.users.get(id));
        }
        return one("userList", users);
    }

    static Object addGroupUsers(Backend.Call c) {
        GroupTalk g = ownGroupTalk(c);
        List<String> ids = new ArrayList<>();
        for (String id : c.p("groupUserIds").split(",")) {
            if (c.store.users.containsKey(id.trim())) {
                ids.add(id.trim());
            }
        }
        groups().addUsersToGroup(g.huanXinGroupId, ids.toArray(new String[0]));
        return null;
    }

    static Object deleteGroupUsers(Backend.Call c) {
        GroupTalk g = ownGroupTalk(c);
        for (String id : c.p("deleteUserIdsStr").split(",")) {
            if (!id.trim().equals(g.ownerId)) {
                groups().removeUserFromGroup(g.huanXinGroupId, id.trim());
            }
        }
        return null;
    }

    static Object deleteGroup(Backend.Call c) {
        GroupTalk g = ownGroupTalk(c);
        groups().destroyGroup(g.huanXinGroupId);
        c.store.groupTalks.remove(g.groupTalkId);
        for (Jieban j : c.store.jiebans.values()) {
            if (g.huanXinGroupId.equals(j.huanXinGroupId)) {
                j.huanXinGroupId = null;
            }
        }
        return null;
    }

    static Object quitGroup(Backend.Call c) {
        GroupTalk g = groupTalk(c);
        if (g.ownerId.equals(c.user().userId)) {
            throw new Backend.Fail(NOT_ALLOWED, "群主不能退出该群");
        }
        groups().removeUserFromGroup(g.huanXinGroupId, c.user().userId);
        return null;
    }

    /** The group talk of groupTalkId, for one of its members. */
    private static GroupTalk groupTalk(Backend.Call c) {
        Store.User viewer = c.user();
        GroupTalk g = c.store.groupTalks.get(c.p("groupTalkId"));
        EMGroup group = g == null ? null : groups().getGroup(g.huanXinGroupId);
        if (group == null) {
            throw new Backend.Fail(NOT_FOUND, "该群不存在");
        }
        if (!group.getMembers().contains(viewer.userId)) {
            throw new Backend.Fail(NOT_ALLOWED, "你不是该群成员");
        }
        return g;
    }

    private static GroupTalk ownGroupTalk(Backend.Call c) {
        GroupTalk g = groupTalk(c);
        if (!g.ownerId.equals(c.user().userId)) {
            throw new Backend.Fail(NOT_ALLOWED, "只有群主可以管理该群");
        }
        return g;
    }

    private static EMGroupManager groups() {
        return EMClient.getInstance().groupManager();
    }

    /** The signed-in user, given seed.json's system messages on the first call. */
    private static Store.User viewer(Backend.Call c) {
        Store.User viewer = c.user();
        if (c.store.systemMessagesGiven.add(viewer.userId)) {
            for (String text : seed.systemMessageList) {
                redMessage(c.store, viewer.userId, null, SYSTEM, "", text);
            }
        }
        return viewer;
    }

    private static Store.User other(Backend.Call c, String field) {
        Store.User user = c.store.users.get(c.p(field));
        if (user == null) {
            throw new Backend.Fail(NOT_FOUND, "该用户不存在");
        }
        return user;
    }

    /** The request or friendship between the two users, either way round. */
    private static Friend friend(Store s, String a, String b) {
        for (Friend f : s.friends) {
            if ((f.userId.equals(a) && f.friendUserId.equals(b)) || (f.userId.equals(b) && f.friendUserId.equals(a))) {
                return f;
            }
        }
        return null;
    }

    /** A friends row as the app reads it: userId and user are the other party. */
    private static Map<String, Object> row(Store s, Friend f, String otherId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", otherId);
        row.put("friendUserId", f.friendUserId);
        row.put("verifyApply", f.verifyApply);
        row.put("status", f.status);
        row.put("user", s.users.get(otherId));
        return row;
    }

    /** Page "page" (from 1) of "size" rows as userList; hasMore while a page has rows. */
    private static Object page(Backend.Call c, List<?> all) {
        int size = Math.max(1, c.i("size", 20));
        int from = Math.min(all.size(), (Math.max(1, c.i("page", 1)) - 1) * size);
        List<?> rows = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userList", rows);
        out.put("hasMore", !rows.isEmpty());
        return out;
    }

    private static Object one(String key, Object value) {
        return Collections.singletonMap(key, value);
    }
}
