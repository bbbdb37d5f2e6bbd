/*
 * Stand-in for the backend's mate (jieban) endpoints (part of the backend stand-in, see Backend):
 * the list filtered and sorted by the caller's fields or searched by key, the details, applying to
 * join, approving or rejecting applications, quitting and deleting, the lists of a user's and of
 * my joined mates. An application is a jieban message to the owner (news area, NewsApi). A mate's
 * comments, likes and favourites are the home area's (HomeApi, type 2); searched keys count as
 * type-2 hot words. A mate's chat group lives in the chat stand-in (EMGroupManager, standing for
 * the chat server the real backend calls): made with the mate, it gains a member on approval and
 * loses one on quitting, and goes with the mate.
 */
package backend;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MateApi {

    public static void register(Backend b) {
        b.route("/app/getJiebanConditionQuery", MateApi::conditionQuery);
        b.route("/app/getUserJiebanList", MateApi::userJiebanList);
        b.route("/app/getMyJoinJiebanList", MateApi::myJoinJiebanList);
        b.route("/app/selectJiebanDetail", MateApi::detail);
        b.route("/app/insertJiebanPeople", MateApi::join);
        b.route("/app/quitJieban", MateApi::quit);
        b.route("/app/deleteJieban", MateApi::delete);
        b.route("/app/updateJiebanpeopleStatus", MateApi::updatePeopleStatus);
    }

    /** Stores a new mate of j.userId and makes its chat group with the owner in it. */
    public static Jieban add(Store s, Jieban j) {
        j.jiebanId = s.newId();
        j.createTime = Store.now();
        j.huanXinGroupId = String.valueOf(s.newId());
        groups().createGroup(j.huanXinGroupId, j.title, String.valueOf(j.userId), new String[0]);
        s.jiebans.put(j.jiebanId, j);
        return j;
    }

    /** Adds delta to a mate's "likeCount", "favCount" or "evaCount"; false when there is no such mate. */
    public static boolean counted(Store s, int jiebanId, String count, int delta) {
        Jieban j = s.jiebans.get(jiebanId);
        if (j == null) return false;
        if (count.equals("likeCount")) j.count.likeCount += delta;
        else if (count.equals("favCount")) j.count.favCount += delta;
        else j.count.evaCount += delta;
        return true;
    }

    // ---- lists

    static Object conditionQuery(Backend.Call c) {
        c.user();
        String key = c.p("searchKey").trim().toLowerCase(Locale.ROOT);
        if (c.i("page", 1) == 1 && !key.isEmpty()) {
            Map<String, Integer> words = c.store.hotWords.get(2);
            if (words == null) {
                words = new LinkedHashMap<>();
                c.store.hotWords.put(2, words);
            }
            Integer n = words.get(c.p("searchKey").trim());
            words.put(c.p("searchKey").trim(), n == null ? 1 : n + 1);
        }
        List<Jieban> list = new ArrayList<>();
        for (Jieban j : c.store.jiebans.values()) {
            if (fitsFilter(c, j) && (key.isEmpty() || mentions(j, key))) list.add(j);
        }
        // sort 2: owner's level; 1: newest first (ids grow with time); 0: most watched and commented
        final int sort = c.i("sort", 0);
        final Store s = c.store;
        Collections.sort(list, new Comparator<Jieban>() {
            @Override
            public int compare(Jieban a, Jieban b) {
                int d = sort == 2 ? level(s, b) - level(s, a)
                        : sort == 1 ? 0
                        : b.count.watchCount + b.count.evaCount - a.count.watchCount - a.count.evaCount;
                return d != 0 ? d : b.jiebanId - a.jiebanId;
            }
        });
        return answerList(c, list);
    }

    /** The has-car (type), sex, age and driver filters against the mate's requirements, and the people-count range. */
    static boolean fitsFilter(Backend.Call c, Jieban j) {
        int hasCar = c.i("type", 0);
        if (hasCar != 0 && j.require.hasCar != 2 && j.require.hasCar != (hasCar == 1 ? 1 : 0)) return false;
        if (!fits(c.i("sex", 0), j.require.sex) || !fits(c.i("age", 0), j.require.age)
                || !fits(c.i("ifDriver", 0), j.require.type)) return false;
        return j.peopleCount >= c.i("beginPeopleCount", 0) && j.peopleCount < c.i("endPeopleCount", Integer.MAX_VALUE);
    }

    /** Wanted 0 takes any mate; required 0 accepts anyone. */
    static boolean fits(int wanted, int required) {
        return wanted == 0 || required == 0 || wanted == required;
    }

    static boolean mentions(Jieban j, String key) {
        List<String> texts = new ArrayList<>();
        Collections.addAll(texts, j.title, j.text, j.beginPosition, j.endPosition, j.car);
        for (Jieban.Tag t : j.tags) texts.add(t.text);
        for (Point p : j.pointList) texts.add(p.name);
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(key)) return true;
        }
        return false;
    }

    static int level(Store s, Jieban j) {
        Store.User u = s.users.get(String.valueOf(j.userId));
        try {
            return u == null ? 0 : Integer.parseInt(u.level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object userJiebanList(Backend.Call c) {
        c.user();
        List<Jieban> list = new ArrayList<>();
        for (Jieban j : c.store.jiebans.values()) {
            if (String.valueOf(j.userId).equals(c.p("beUserId"))) list.add(0, j);
        }
        return answerList(c, list);
    }

    static Object myJoinJiebanList(Backend.Call c) {
        String viewer = c.user().userId;
        List<Jieban> list = new ArrayList<>();
        for (JiebanPeople p : c.store.jiebanPeople) {
            if (p.userId.equals(viewer) && p.status == 1) list.add(0, c.store.jiebans.get(p.jiebanId));
        }
        return answerList(c, list);
    }

    static Map<String, Object> answerList(Backend.Call c, List<Jieban> all) {
        List<Jieban> page = page(c, all);
        for (Jieban j : page) answer(c.store, j, false);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("jiebanList", page);
        r.put("hasMore", !page.isEmpty());
        return r;
    }

    /** The page (1-based, size 20 unless told) of a list. */
    static <T> List<T> page(Backend.Call c, List<T> all) {
        int size = c.i("size", 20);
        int from = Math.max(0, (c.i("page", 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** Fills in the owner and the passing points' text, and for details the joined members. */
    static Jieban answer(Store s, Jieban j, boolean withPeople) {
        j.owner = s.users.get(String.valueOf(j.userId));
        StringBuilder names = new StringBuilder();
        for (Point p : j.pointList) names.append(names.length() == 0 ? "" : "-").append(p.name);
        j.pointListText = names.toString();
        j.peopleList = null;
        if (withPeople) {
            j.peopleList = new ArrayList<>();
            for (JiebanPeople p : s.jiebanPeople) {
                if (p.jiebanId == j.jiebanId && p.status == 1) {
                    p.owner = Collections.singletonList(s.users.get(p.userId));
                    j.peopleList.add(p);
                }
            }
        }
        return j;
    }

    // ---- one mate

    static Object detail(Backend.Call c) {
        String viewer = c.user().userId;
        Jieban j = c.store.jiebans.get(c.i("jiebanId", 0));
        Map<String, Object> r = new LinkedHashMap<>();
        if (j == null) return r;
        j.count.watchCount++;
        JiebanPeople mine = people(c.store, j.jiebanId, viewer);
        r.put("jieban", answer(c.store, j, true));
        r.put("jiebanPeopleStatus", mine == null ? -1 : mine.status);
        r.put("isLike", HomeApi.findLike(c.store, viewer, 2, j.jiebanId) != null);
        r.put("isFavourite", HomeApi.findFavourite(c.store, viewer, 2, j.jiebanId) != null);
        return r;
    }

    static Object join(Backend.Call c) {
        Store.User viewer = c.user();
        Jieban j = jieban(c);
        if (isOwner(j, viewer)) throw new Backend.Fail(1, "不能参加自己发布的结伴");
        JiebanPeople p = people(c.store, j.jiebanId, viewer.userId);
        if (p != null && p.status == 0) throw new Backend.Fail(1, "已提交过结伴申请");
        if (p != null && p.status == 1) throw new Backend.Fail(1, "您已经参加了该结伴");
        if (p == null) {
            p = new JiebanPeople(j.jiebanId, viewer.userId);
            c.store.jiebanPeople.add(p);
        }
        NewsApi.redMessage(c.store, String.valueOf(j.userId), viewer.userId, NewsApi.JIEBAN,
                String.valueOf(j.jiebanId), "申请加入结伴「" + j.title + "」");
        status(c.store, p, 0);
        return null;
    }

    static Object quit(Backend.Call c) {
        Store.User viewer = c.user();
        Jieban j = jieban(c);
        JiebanPeople p = people(c.store, j.jiebanId, viewer.userId);
        if (p == null || p.status != 1) throw new Backend.Fail(1, "您没有参加该结伴");
        status(c.store, p, 2);
        groups().removeUserFromGroup(j.huanXinGroupId, viewer.userId);
        return null;
    }

    static Object delete(Backend.Call c) {
        Jieban j = jieban(c);
        if (!isOwner(j, c.user())) throw new Backend.Fail(1, "只能删除自己发布的结伴");
        c.store.jiebans.remove(j.jiebanId);
        Iterator<JiebanPeople> people = c.store.jiebanPeople.iterator();
        while (people.hasNext()) {
            if (people.next().jiebanId == j.jiebanId) people.remove();
        }
        groups().destroyGroup(j.huanXinGroupId);
        HomeApi.removeTarget(c.store, 2, j.jiebanId);
        return null;
    }

    /** The owner accepts ("1": joined, into the group) or rejects (stored as 3) a pending application. */
    static Object updatePeopleStatus(Backend.Call c) {
        Jieban j = jieban(c);
        if (!isOwner(j, c.user())) throw new Backend.Fail(1, "只有发起人可以处理结伴申请");
        JiebanPeople p = people(c.store, j.jiebanId, c.p("joinUserId"));
        if (p == null || p.status != 0) throw new Backend.Fail(1, "没有待处理的结伴申请");
        boolean agreed = c.p("status").equals("1");
        status(c.store, p, agreed ? 1 : 3);
        if (agreed) groups().addUsersToGroup(j.huanXinGroupId, new String[]{p.userId});
        NewsApi.redMessage(c.store, p.userId, null, NewsApi.SYSTEM, "",
                "您申请参加的结伴「" + j.title + "」" + (agreed ? "已通过" : "被拒绝"));
        return null;
    }

    // ---- helpers

    static Jieban jieban(Backend.Call c) {
        Jieban j = c.store.jiebans.get(c.i("jiebanId", 0));
        if (j == null) throw new Backend.Fail(1, "该结伴已经删除");
        return j;
    }

    /** The application's new status, also shown by the owner's jieban messages (news area). */
    static void status(Store s, JiebanPeople p, int status) {
        p.status = status;
        NewsApi.jiebanStatus(s, String.valueOf(p.jiebanId), p.userId, status);
    }

    static boolean isOwner(Jieban j, Store.User user) {
        return String.valueOf(j.userId).equals(user.userId);
    }

    static JiebanPeople people(Store s, int jiebanId, String userId) {
        for (JiebanPeople p : s.jiebanPeople) {
            if (p.jiebanId == jiebanId && p.userId.equals(userId)) return p;
        }
        return null;
    }

    static EMGroupManager groups() {
        return EMClient.getInstance().groupManager();
    }
}
