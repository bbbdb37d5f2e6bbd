package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Home area of the backend stand-in: the home feed, tours, dynamics, comments, likes, favourites,
 * reports and shares, all computed from the Store; and the pages of the tours and ads.
 */
public class HomeApi {

    /** The banner images and ads of the home page, from seed.json. */
    static class Seed {
        List<Advertisement> homePageImageList = new ArrayList<>();
        List<Advertisement> advertisementList = new ArrayList<>();
    }

    static Seed seed = new Seed();

    public static void register(Backend b) {
        InputStream in = HomeApi.class.getResourceAsStream("seed.json");
        if (in != null) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        b.route("/journal", HomeApi::journalPage);
        b.route("/ad", HomeApi::adPage);
        b.route("/app/home", HomeApi::home);
        b.route("/app/getJournalList", HomeApi::journalList);
        b.route("/app/searchJournalList", HomeApi::searchJournalList);
        b.route("/app/hotSearchNameList", HomeApi::hotSearchNameList);
        b.route("/app/getSelectUserDynamicList", HomeApi::selectUserDynamicList);
        b.route("/app/journalDetail", HomeApi::journalDetail);
        b.route("/app/getUserDynamicDetails", HomeApi::dynamicDetails);
        b.route("/app/searchEvaluateList", HomeApi::evaluateList);
        b.route("/app/insertUserEvaluate", HomeApi::insertEvaluate);
        b.route("/app/deleteUserEvaluate", HomeApi::deleteEvaluate);
        b.route("/app/like", HomeApi::like);
        b.route("/app/deleteLike", HomeApi::deleteLike);
        b.route("/app/addFavourite", HomeApi::addFavourite);
        b.route("/app/deleteFavourite", HomeApi::deleteFavourite);
        b.route("/app/userReport", HomeApi::userReport);
        b.route("/app/share", HomeApi::share);
        b.route("/app/deleteJournal", HomeApi::deleteJournal);
        b.route("/app/deleteUserDynamic", HomeApi::deleteDynamic);
    }

    // ---- home and lists

    static Object home(Backend.Call c) {
        String viewer = viewer(c);
        Map<String, Object> r = new LinkedHashMap<>();
        List<Advertisement> banners = new ArrayList<>();
        for (Advertisement a : seed.homePageImageList) {
            if (a.adType == 1) {
                // A tour banner shows the best tour; the app opens it with innerPicUrl as the journalId.
                List<Journal> top = selected(c.store);
                if (top.isEmpty()) continue;
                Journal j = answerJournal(c, top.get(0));
                Advertisement t = new Advertisement();
                t.name = j.title;
                t.picURL = j.titleImage.big;
                t.adType = 1;
                t.innerPicUrl = j.journalId + "";
                t.url = j.webUrl;
                banners.add(t);
            } else {
                banners.add(resolved(c, a));
            }
        }
        List<Advertisement> ads = new ArrayList<>();
        for (Advertisement a : seed.advertisementList) ads.add(resolved(c, a));
        r.put("homePageImageList", banners);
        r.put("advertisementList", ads);
        r.put("selectedJournalList", answerJournals(c, selected(c.store)));
        List<UserDynamic> dynamics = visibleDynamics(c.store, viewer);
        r.put("userDynamicList", answerDynamics(c, dynamics.subList(0, Math.min(2, dynamics.size()))));
        return r;
    }

    /** An ad of seed.json with its page and picture addresses on this server. */
    static Advertisement resolved(Backend.Call c, Advertisement a) {
        Advertisement t = new Advertisement();
        t.name = a.name;
        t.adType = a.adType;
        t.innerPicUrl = a.innerPicUrl;
        t.url = c.backend.url() + "/ad?name=" + a.key;
        t.picURL = c.backend.url() + "/files/" + a.picURL;
        return t;
    }

    /** The selected tours: the two finished tours with the most likes, then views, newest first among equals. */
    static List<Journal> selected(Store s) {
        List<Journal> all = finishedNewestFirst(s);
        Collections.sort(all, new Comparator<Journal>() {
            @Override
            public int compare(Journal a, Journal b) {
                if (a.likeCount != b.likeCount) return b.likeCount - a.likeCount;
                return b.watchCount - a.watchCount;
            }
        });
        return all.subList(0, Math.min(2, all.size()));
    }

    static List<Journal> finishedNewestFirst(Store s) {
        List<Journal> all = new ArrayList<>();
        for (Journal j : s.journals.values()) {
            if (j.finished) all.add(j);
        }
        Collections.sort(all, new Comparator<Journal>() {
            @Override
            public int compare(Journal a, Journal b) {
                return b.journalId - a.journalId;
            }
        });
        return all;
    }

    static Object journalList(Backend.Call c) {
        int cursor = c.i("lastJournalId", 0);
        int size = c.i("size", 20);
        List<Journal> page = new ArrayList<>();
        for (Journal j : finishedNewestFirst(c.store)) {
            if (page.size() >= size) break;
            if (cursor == 0 || j.journalId < cursor) page.add(j);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("journalList", answerJournals(c, page));
        r.put("hotJournalList", answerJournals(c, cursor == 0 ? selected(c.store) : new ArrayList<Journal>()));
        r.put("hasMore", !page.isEmpty());
        return r;
    }

    static Object searchJournalList(Backend.Call c) {
        String key = c.p("searchKey").trim();
        int pageNo = Math.max(1, c.i("page", 1));
        int size = c.i("size", 20);
        if (pageNo == 1 && key.length() > 0) {
            Map<String, Integer> words = c.store.hotWords.get(1);
            if (words == null) {
                words = new LinkedHashMap<>();
                c.store.hotWords.put(1, words);
            }
            Integer n = words.get(key);
            words.put(key, n == null ? 1 : n + 1);
        }
        List<Journal> found = new ArrayList<>();
        for (Journal j : finishedNewestFirst(c.store)) {
            if (key.length() > 0 && matches(j, key)) found.add(j);
        }
        Journal best = null;
        if (pageNo == 1) {
            for (Journal j : selected(c.store)) {
                if (found.contains(j)) {
                    best = j;
                    break;
                }
            }
        }
        List<Journal> page = found.subList(Math.min(found.size(), (pageNo - 1) * size), Math.min(found.size(), pageNo * size));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("selectedJournal", best == null ? null : answerJournal(c, best));
        r.put("ptJournalList", answerJournals(c, page));
        r.put("hasMore", !page.isEmpty());
        return r;
    }

    static boolean matches(Journal j, String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (contains(j.title, k) || contains(j.car, k)) return true;
        for (JournalItem item : j.journalItemList) {
            if (contains(item.text, k) || (item.point != null && contains(item.point.name, k))) return true;
        }
        return false;
    }

    static boolean contains(String s, String lowerKey) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    static Object hotSearchNameList(Backend.Call c) {
        Map<String, Integer> words = c.store.hotWords.get(c.i("type", 1));
        List<Map.Entry<String, Integer>> list = new ArrayList<>();
        if (words != null) list.addAll(words.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<String> top = new ArrayList<>();
        for (Map.Entry<String, Integer> e : list) {
            if (top.size() < 8) top.add(e.getKey());
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("wordList", top);
        return r;
    }

    /** The dynamics a viewer may see, newest first: public ones and the viewer's own. */
    static List<UserDynamic> visibleDynamics(Store s, String viewer) {
        List<UserDynamic> list = new ArrayList<>();
        for (UserDynamic d : s.dynamics.values()) {
            if (d.type == 0 || d.userId.equals(viewer)) list.add(d);
        }
        Collections.sort(list, new Comparator<UserDynamic>() {
            @Override
            public int compare(UserDynamic a, UserDynamic b) {
                return b.userDynamicId - a.userDynamicId;
            }
        });
        return list;
    }

    static Object selectUserDynamicList(Backend.Call c) {
        List<UserDynamic> all = visibleDynamics(c.store, c.user().userId);
        int pageNo = Math.max(1, c.i("page", 1));
        int size = c.i("size", 20);
        List<UserDynamic> page = all.subList(Math.min(all.size(), (pageNo - 1) * size), Math.min(all.size(), pageNo * size));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userDynamicList", answerDynamics(c, page));
        r.put("hasMore", !page.isEmpty());
        return r;
    }

    // ---- details

    static Object journalDetail(Backend.Call c) {
        String viewer = viewer(c);
        Journal j = c.store.journals.get(c.i("journalId", 0));
        Map<String, Object> r = new LinkedHashMap<>();
        boolean like = false;
        boolean fav = false;
        if (j != null) {
            j.watchCount++;
            like = findLike(c.store, viewer, 1, j.journalId) != null;
            fav = findFavourite(c.store, viewer, 1, j.journalId) != null;
        }
        r.put("journalDetail", j == null ? null : answerJournal(c, j));
        r.put("isLike", like);
        r.put("like", like);
        r.put("isFav", fav);
        r.put("fav", fav);
        return r;
    }

    static Object dynamicDetails(Backend.Call c) {
        String viewer = c.user().userId;
        UserDynamic d = c.store.dynamics.get(c.i("userDynamicId", 0));
        if (d != null && d.type != 0 && !d.userId.equals(viewer)) d = null;
        Map<String, Object> r = new LinkedHashMap<>();
        boolean like = false;
        boolean fav = false;
        if (d != null) {
            d.watchCount++;
            like = findLike(c.store, viewer, 3, d.userDynamicId) != null;
            fav = findFavourite(c.store, viewer, 3, d.userDynamicId) != null;
        }
        r.put("userDynamic", d == null ? null : answerDynamic(c, d));
        r.put("isLike", like);
        r.put("like", like);
        r.put("isFavourite", fav);
        r.put("favourite", fav);
        return r;
    }

    // ---- comments

    /** The comments on (type, toId), oldest first, the way the tour page shows them. */
    static List<UserEvaluate> comments(Store s, int type, int toId) {
        List<UserEvaluate> list = new ArrayList<>();
        for (UserEvaluate e : s.evaluates.values()) {
            if (e.type == type && e.toId == toId) list.add(e);
        }
        return list;
    }

    static Object evaluateList(Backend.Call c) {
        String viewer = c.user().userId;
        int cursor = c.i("userLastEvaluateId", 0);
        int size = c.i("size", 20);
        List<UserEvaluate> all = comments(c.store, c.i("type", 0), c.i("toId", 0));
        Collections.reverse(all);
        List<UserEvaluate> page = new ArrayList<>();
        for (UserEvaluate e : all) {
            if (page.size() >= size) break;
            if (cursor == 0 || e.userEvaluateId < cursor) page.add(answerEvaluate(c.store, e, viewer));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("evaluateList", page);
        r.put("hasMore", !page.isEmpty());
        return r;
    }

    static Object insertEvaluate(Backend.Call c) {
        String viewer = c.user().userId;
        int type = c.i("type", 0);
        int toId = c.i("toId", 0);
        String content = c.p("content");
        if (content.trim().isEmpty()) throw new Backend.Fail(1, "评论内容不能为空");
        if (!counted(c.store, type, toId, "evaCount", 1)) throw new Backend.Fail(1, "评论的内容不存在");
        UserEvaluate e = new UserEvaluate();
        e.userEvaluateId = c.store.newId();
        e.type = type;
        e.toId = toId;
        e.userId = viewer;
        e.content = content;
        e.evaluationUserId = c.p("evaluationUserId");
        e.beEvaluationId = c.i("beEvaluationId", 0);
        e.createTime = Store.now();
        c.store.evaluates.put(e.userEvaluateId, e);
        NewsApi.contentMessage(c.store, viewer, type, toId, true, content);
        return new HashMap<String, Object>();
    }

    static Object deleteEvaluate(Backend.Call c) {
        String viewer = c.user().userId;
        UserEvaluate e = c.store.evaluates.get(c.i("userEvaluateId", 0));
        if (e == null) throw new Backend.Fail(1, "评论不存在");
        if (!e.userId.equals(viewer)) throw new Backend.Fail(1, "只能删除自己的评论");
        removeEvaluate(c.store, e);
        return new HashMap<String, Object>();
    }

    static void removeEvaluate(Store s, UserEvaluate e) {
        s.evaluates.remove(e.userEvaluateId);
        removeLikes(s, 4, e.userEvaluateId);
        counted(s, e.type, e.toId, "evaCount", -1);
    }

    // ---- likes, favourites, reports, shares

    static Object like(Backend.Call c) {
        String viewer = c.user().userId;
        int type = c.i("type", 0);
        int toId = c.i("toId", 0);
        if (findLike(c.store, viewer, type, toId) == null) {
            if (!counted(c.store, type, toId, "likeCount", 1)) throw new Backend.Fail(1, "点赞的内容不存在");
            c.store.likes.add(new Like(viewer, type, toId));
            NewsApi.contentMessage(c.store, viewer, type, toId, false, "赞了你");
        }
        return new HashMap<String, Object>();
    }

    static Object deleteLike(Backend.Call c) {
        Like l = findLike(c.store, c.user().userId, c.i("type", 0), c.i("toId", 0));
        if (l != null) {
            c.store.likes.remove(l);
            counted(c.store, l.type, l.toId, "likeCount", -1);
        }
        return new HashMap<String, Object>();
    }

    static Object addFavourite(Backend.Call c) {
        String viewer = c.user().userId;
        int type = c.i("type", 0);
        int toId = c.i("toId", 0);
        if (findFavourite(c.store, viewer, type, toId) == null) {
            if (!counted(c.store, type, toId, "favCount", 1)) throw new Backend.Fail(1, "收藏的内容不存在");
            c.store.favourites.add(new Favourite(viewer, type, toId, Store.now()));
        }
        return new HashMap<String, Object>();
    }

    static Object deleteFavourite(Backend.Call c) {
        Favourite f = findFavourite(c.store, c.user().userId, c.i("type", 0), c.i("toId", 0));
        if (f != null) {
            c.store.favourites.remove(f);
            counted(c.store, f.type, f.toId, "favCount", -1);
        }
        return new HashMap<String, Object>();
    }

    static Object userReport(Backend.Call c) {
        int type = c.i("type", 0);
        String refId = c.p("refId");
        int id = c.i("refId", 0);
        boolean exists = type == 1 ? c.store.journals.containsKey(id)
                : type == 3 ? c.store.dynamics.containsKey(id)
                : type == 4 ? c.store.evaluates.containsKey(id)
                : type == 2 || type == 5;
        if (!exists) throw new Backend.Fail(1, "举报的内容不存在");
        Report r = new Report();
        r.userId = c.user().userId;
        r.type = type;
        r.refId = refId;
        r.beUserId = c.p("beUserId");
        r.content = c.p("content");
        r.createTime = Store.now();
        c.store.reports.add(r);
        return new HashMap<String, Object>();
    }

    static Object share(Backend.Call c) {
        c.user();
        Journal j = c.store.journals.get(c.i("beSharedId", 0));
        if (j == null) throw new Backend.Fail(1, "分享的游记不存在");
        j.shareCount++;
        String subtitle = null;
        for (JournalItem item : j.journalItemList) {
            if (item.type == 1 && item.text != null && !item.text.isEmpty()) {
                subtitle = item.text;
                break;
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("title", j.title);
        r.put("subtitle", subtitle != null ? subtitle : userName(c.store, j.userId));
        return r;
    }

    // ---- deletes

    static Object deleteJournal(Backend.Call c) {
        Journal j = c.store.journals.get(c.i("journalId", 0));
        if (j == null) throw new Backend.Fail(1, "游记不存在");
        if (!j.userId.equals(c.user().userId)) throw new Backend.Fail(1, "只能删除自己的游记");
        c.store.journals.remove(j.journalId);
        removeTarget(c.store, 1, j.journalId);
        return new HashMap<String, Object>();
    }

    static Object deleteDynamic(Backend.Call c) {
        UserDynamic d = c.store.dynamics.get(c.i("userDynamicId", 0));
        if (d == null) throw new Backend.Fail(1, "动态不存在");
        if (!d.userId.equals(c.user().userId)) throw new Backend.Fail(1, "只能删除自己的动态");
        c.store.dynamics.remove(d.userDynamicId);
        removeTarget(c.store, 3, d.userDynamicId);
        return new HashMap<String, Object>();
    }

    /** Drops the comments, likes and favourites of a deleted tour or dynamic. */
    static void removeTarget(Store s, int type, int id) {
        for (UserEvaluate e : comments(s, type, id)) {
            s.evaluates.remove(e.userEvaluateId);
            removeLikes(s, 4, e.userEvaluateId);
        }
        removeLikes(s, type, id);
        Iterator<Favourite> it = s.favourites.iterator();
        while (it.hasNext()) {
            Favourite f = it.next();
            if (f.type == type && f.toId == id) it.remove();
        }
    }

    static void removeLikes(Store s, int type, int id) {
        Iterator<Like> it = s.likes.iterator();
        while (it.hasNext()) {
            Like l = it.next();
            if (l.type == type && l.toId == id) it.remove();
        }
    }

    // ---- pages

    /** An ad's page: its name and text. */
    static Object adPage(Backend.Call c) {
        List<Advertisement> all = new ArrayList<>(seed.homePageImageList);
        all.addAll(seed.advertisementList);
        for (Advertisement a : all) {
            if (c.p("name").equals(a.key)) {
                return html(a.name, "<h1>" + esc(a.name) + "</h1><p>" + esc(a.page) + "</p>");
            }
        }
        throw new Backend.Fail(1, "页面不存在");
    }

    /**
     * A tour's page: title, cover, author, items and comments, with the script the app calls
     * (journalZanInt, journalZan, commentZan) and the calls it makes through the app's bridge awv.
     */
    static Object journalPage(Backend.Call c) {
        Journal j = c.store.journals.get(c.i("journalId", 0));
        if (j == null) {
            return html("", "<p>该游记已经删除</p>");
        }
        StringBuilder b = new StringBuilder();
        b.append("<script>var liked=false,likes=").append(j.likeCount).append(";")
                .append("function show(){document.getElementById('zan').innerHTML=(liked?'已赞 ':'赞 ')+likes;}")
                .append("function journalZanInt(v){liked=v=='1';show();}")
                .append("function journalZan(){liked=!liked;likes+=liked?1:-1;show();}")
                .append("function commentZan(i){var e=document.getElementById('cz'+i);var on=e.className!='on';")
                .append("e.className=on?'on':'';e.innerHTML=parseInt(e.innerHTML)+(on?1:-1);}</script>");
        b.append("<h1>").append(esc(j.title)).append("</h1>");
        b.append("<img src=\"").append(esc(j.titleImage.big)).append("\" width=\"100%\">");
        b.append("<p onclick=\"awv.personalPage('").append(js(j.userId)).append("')\">")
                .append(esc(userName(c.store, j.userId))).append("</p>");
        for (JournalItem item : j.journalItemList) {
            if (item.type == 2 && item.image != null) {
                b.append("<img src=\"").append(esc(item.image.big)).append("\" width=\"100%\">");
            } else {
                b.append("<p>").append(esc(item.text)).append("</p>");
            }
        }
        b.append("<p id=\"zan\">赞 ").append(j.likeCount).append("</p><h2>评论</h2>");
        int sort = 0;
        for (UserEvaluate e : comments(c.store, 1, j.journalId)) {
            String name = userName(c.store, e.userId);
            b.append("<div onclick=\"awv.commentItem('").append(js(e.userId)).append("','")
                    .append(e.userEvaluateId).append("',").append(sort).append(",'").append(js(name)).append("')\">")
                    .append("<b>").append(esc(name)).append("</b>");
            if (e.beEvaluationId != 0) {
                b.append(" 回复 ").append(esc(userName(c.store, e.evaluationUserId)));
            }
            b.append(": ").append(esc(e.content)).append(" <span id=\"cz").append(sort).append("\">")
                    .append(e.likeCount).append("</span></div>");
            sort++;
        }
        return html(j.title, b.toString());
    }

    static Backend.Page html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
        return new Backend.Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A value inside a single-quoted script string of an HTML attribute. */
    static String js(String s) {
        return esc(s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'"));
    }

    // ---- helpers

    static Like findLike(Store s, String userId, int type, int toId) {
        for (Like l : s.likes) {
            if (l.type == type && l.toId == toId && l.userId.equals(userId)) return l;
        }
        return null;
    }

    static Favourite findFavourite(Store s, String userId, int type, int toId) {
        for (Favourite f : s.favourites) {
            if (f.type == type && f.toId == toId && f.userId.equals(userId)) return f;
        }
        return null;
    }

    /**
     * Adds delta to a count of a tour (1), dynamic (3) or comment (4); a mate (2) is counted by its own
     * area. False when the target does not exist.
     */
    static boolean counted(Store s, int type, int id, String count, int delta) {
        if (type == 1) {
            Journal j = s.journals.get(id);
            if (j == null) return false;
            if (count.equals("likeCount")) j.likeCount += delta;
            else if (count.equals("favCount")) j.favCount += delta;
            else j.evaCount += delta;
            return true;
        }
        if (type == 3) {
            UserDynamic d = s.dynamics.get(id);
            if (d == null) return false;
            if (count.equals("likeCount")) d.likeCount += delta;
            else if (count.equals("favCount")) d.favCount += delta;
            else d.evaCount += delta;
            return true;
        }
        if (type == 4) {
            UserEvaluate e = s.evaluates.get(id);
            if (e == null) return false;
            if (count.equals("likeCount")) e.likeCount += delta;
            return true;
        }
        return type == 2 && MateApi.counted(s, id, count, delta);
    }

    static List<Journal> answerJournals(Backend.Call c, List<Journal> list) {
        List<Journal> out = new ArrayList<>();
        for (Journal j : list) out.add(answerJournal(c, j));
        return out;
    }

    /** The tour with its author and the address of its page on this server. */
    static Journal answerJournal(Backend.Call c, Journal j) {
        j.owner = c.store.users.get(j.userId);
        j.webUrl = c.backend.url() + "/journal?journalId=" + j.journalId;
        return j;
    }

    static List<UserDynamic> answerDynamics(Backend.Call c, List<UserDynamic> list) {
        List<UserDynamic> out = new ArrayList<>();
        for (UserDynamic d : list) out.add(answerDynamic(c, d));
        return out;
    }

    static UserDynamic answerDynamic(Backend.Call c, UserDynamic d) {
        d.user = c.store.users.get(d.userId);
        return d;
    }

    /** The viewer's id, or "" when the call carries no known token. */
    static String viewer(Backend.Call c) {
        Store.User u = c.store.byToken(c.p("token"));
        return u == null ? "" : u.userId;
    }

    static String userName(Store s, String userId) {
        Store.User u = s.users.get(userId);
        return u == null ? "" : u.name;
    }

    static UserEvaluate answerEvaluate(Store s, UserEvaluate e, String viewer) {
        e.owner = s.users.get(e.userId);
        e.commentOwner = s.users.get(e.evaluationUserId);
        e.isLike = findLike(s, viewer, 4, e.userEvaluateId) != null;
        e.like = e.isLike;
        return e;
    }
}
