package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Publish area of the backend stand-in: mates with their passing points, tours step by step (the
 * journal, its points, items, upload tokens, then finish; two tours a day), dynamics with their
 * images and footprints with their photo. Uploads land at the URL fixed when the token is issued.
 */
public class PublishApi {

    /** The code PublishMate2Activity reads as "publishing restricted until jiebanDate". */
    public static final int MATE_RESTRICTED = -196;
    public static final int NOT_FOUND = 1;
    public static final int TOURS_A_DAY = 2;

    public static void register(Backend b) {
        b.route("/app/insertJieban", PublishApi::insertJieban);
        b.route("/app/insertJiebanPoints", PublishApi::insertJiebanPoints);
        b.route("/app/canInsertJournal", PublishApi::canInsertJournal);
        b.route("/app/insertJournal", PublishApi::insertJournal);
        b.route("/app/getJornalTitleImageToken", PublishApi::journalTitleImageToken);
        b.route("/app/insertJournalPoints", PublishApi::insertJournalPoints);
        b.route("/app/insertJournalitem", PublishApi::insertJournalItem);
        b.route("/app/getTiaoMuUpToken", PublishApi::journalItemImageToken);
        b.route("/app/finishJournal", PublishApi::finishJournal);
        b.route("/app/insertUserDynamic", PublishApi::insertUserDynamic);
        b.route("/app/getUserDynamicImageToken", PublishApi::dynamicImageToken);
        b.route("/app/addFootprint", PublishApi::addFootprint);
        b.route("/app/getFootprintImageToken", PublishApi::footprintImageToken);
        CarApi.register(b);
    }

    // ---- mates

    /** One open mate a user: a new one waits until the end date of the last one has passed. */
    static Object insertJieban(Backend.Call c) {
        Store.User user = c.user();
        String today = Store.now().substring(0, 10);
        for (Jieban open : c.store.jiebans.values()) {
            if (open.userId == Integer.parseInt(user.userId) && open.endDate.compareTo(today) >= 0) {
                // A refusal that still carries a payload: its own err replaces the envelope's.
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("code", MATE_RESTRICTED);
                err.put("msg", "请在" + open.endDate + "之后发布");
                err.put("message", err.get("msg"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("err", err);
                r.put("jiebanDate", open.endDate);
                return r;
            }
        }
        Jieban j = new Jieban();
        j.userId = Integer.parseInt(user.userId);
        j.title = c.p("title");
        j.text = c.p("text");
        j.beginDate = date(c.p("beginDate"));
        j.endDate = date(c.p("endDate"));
        j.beginPosition = c.p("beginPosition");
        j.endPosition = c.p("endPosition");
        j.beginLongitude = c.p("beginLongitude");
        j.beginLatitude = c.p("beginLatitude");
        j.endLongitude = c.p("endLongitude");
        j.endLatitude = c.p("endLatitude");
        j.car = c.p("car");
        j.peopleCount = c.i("peopleCount", 1);
        for (String name : c.p("tag").trim().split("\\s+")) {
            if (!name.isEmpty()) {
                j.tags.add(new Jieban.Tag(name));
            }
        }
        j.require.hasCar = c.i("requireHasCar", 2);
        j.require.type = c.i("requireType", 0);
        j.require.sex = c.i("requireSex", 0);
        j.require.isIdAuth = c.i("requireIsIdAuth", 0);
        j.require.age = c.i("requireAge", 0);
        MateApi.add(c.store, j);
        return id("jiebanId", j.jiebanId);
    }

    static Object insertJiebanPoints(Backend.Call c) {
        Jieban j = c.store.jiebans.get(c.i("jiebanId", 0));
        if (j == null || !String.valueOf(j.userId).equals(c.user().userId)) {
            throw new Backend.Fail(NOT_FOUND, "结伴不存在");
        }
        j.pointList = points(c.p("pointsList"));
        return null;
    }

    // ---- tours

    static Object canInsertJournal(Backend.Call c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("canInsertJournal", toursToday(c.store, c.user().userId) < TOURS_A_DAY);
        return r;
    }

    static int toursToday(Store store, String userId) {
        String today = Store.now().substring(0, 10);
        int count = 0;
        for (Journal j : store.journals.values()) {
            if (j.userId.equals(userId) && j.createTime.startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    /** A new tour, listed once finishJournal marks it finished. */
    static Object insertJournal(Backend.Call c) {
        Store.User user = c.user();
        if (toursToday(c.store, user.userId) >= TOURS_A_DAY) {
            throw new Backend.Fail(TOURS_A_DAY, "您今天已经发布了两条游记了");
        }
        Journal j = new Journal();
        j.journalId = c.store.newId();
        j.userId = user.userId;
        j.title = c.p("title");
        j.car = c.p("car");
        j.createTime = Store.now();
        j.webUrl = c.backend.url() + "/journal?journalId=" + j.journalId;
        j.finished = false;
        c.store.journals.put(j.journalId, j);
        return id("journalId", j.journalId);
    }

    static Journal ownJournal(Backend.Call c) {
        Journal j = c.store.journals.get(c.i("journalId", 0));
        if (j == null || !j.userId.equals(c.user().userId)) {
            throw new Backend.Fail(NOT_FOUND, "游记不存在");
        }
        return j;
    }

    static Object journalTitleImageToken(Backend.Call c) {
        Journal j = ownJournal(c);
        return token(c, "journal/" + j.journalId + "/title", j.titleImage);
    }

    static Object insertJournalPoints(Backend.Call c) {
        Journal j = ownJournal(c);
        c.store.journalPoints.put(j.journalId, points(c.p("pointList")));
        return null;
    }

    static Object insertJournalItem(Backend.Call c) {
        Journal j = ownJournal(c);
        JournalItem item = new JournalItem();
        item.jiId = c.store.newId();
        item.journalId = j.journalId;
        item.type = c.i("type", 1);
        item.text = c.p("text");
        item.sort = j.journalItemList.size();
        j.journalItemList.add(item);
        return id("jiId", item.jiId);
    }

    static Object journalItemImageToken(Backend.Call c) {
        Journal j = ownJournal(c);
        for (JournalItem item : j.journalItemList) {
            if (item.jiId == c.i("jiId", 0)) {
                item.image = new Image();
                return token(c, "journal/" + j.journalId + "/item/" + item.jiId, item.image);
            }
        }
        throw new Backend.Fail(NOT_FOUND, "游记内容不存在");
    }

    static Object finishJournal(Backend.Call c) {
        ownJournal(c).finished = true;
        return null;
    }

    // ---- dynamics and footprints

    static Object insertUserDynamic(Backend.Call c) {
        UserDynamic d = new UserDynamic();
        d.userDynamicId = c.store.newId();
        d.userId = c.user().userId;
        d.content = c.p("content");
        d.point.name = c.p("name");
        d.point.longitude = d(c, "longitude");
        d.point.latitude = d(c, "latitude");
        d.type = c.i("type", 0);
        d.createTime = Store.now();
        c.store.dynamics.put(d.userDynamicId, d);
        return id("userDynamicId", d.userDynamicId);
    }

    /** Each token adds one image to the dynamic, at the URL its upload lands on. */
    static Object dynamicImageToken(Backend.Call c) {
        UserDynamic d = c.store.dynamics.get(c.i("userDynamicId", 0));
        if (d == null || !d.userId.equals(c.user().userId)) {
            throw new Backend.Fail(NOT_FOUND, "动态不存在");
        }
        Image image = new Image();
        d.imageList.add(image);
        return token(c, "dynamic/" + d.userDynamicId + "/" + d.imageList.size(), image);
    }

    static Object addFootprint(Backend.Call c) {
        Footprint f = new Footprint();
        f.footprintId = c.store.newId();
        f.userId = c.user().userId;
        f.title = c.p("title");
        f.footprintPoint.name = c.p("name");
        f.footprintPoint.longitude = d(c, "longitude");
        f.footprintPoint.latitude = d(c, "latitude");
        f.createTime = Store.now();
        c.store.footprints.put(f.footprintId, f);
        return id("footprintId", f.footprintId);
    }

    static Object footprintImageToken(Backend.Call c) {
        Footprint f = c.store.footprints.get(c.i("footprintId", 0));
        if (f == null || !f.userId.equals(c.user().userId)) {
            throw new Backend.Fail(NOT_FOUND, "足迹不存在");
        }
        f.image = new Image();
        return token(c, "footprint/" + f.footprintId, f.image);
    }

    // ---- helpers

    /** Points image at the file stored under key and answers the upload token for it. */
    static Object token(Backend.Call c, String key, Image image) {
        image.small = c.backend.fileUrl(key);
        image.big = image.small;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", c.backend.uploadToken(key));
        return r;
    }

    static Map<String, Object> id(String name, int id) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put(name, id);
        return r;
    }

    static List<Point> points(String json) {
        List<Point> list = json.trim().isEmpty() ? null
                : new Gson().<List<Point>>fromJson(json, new TypeToken<List<Point>>() {
                }.getType());
        return list == null ? new ArrayList<Point>() : list;
    }

    static double d(Backend.Call c, String name) {
        try {
            return Double.parseDouble(c.p(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "2024-5-1" as "2024-05-01", so dates compare as text. */
    static String date(String text) {
        String[] parts = text.trim().split("-");
        if (parts.length != 3) {
            return text;
        }
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
