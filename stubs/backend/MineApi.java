/*
 * Binds the mine-area routes to handlers that read their parameters through c.p and c.i, take the
 * signed-in user from c.user(), and answer with a map, with null, or with a Backend.Fail carrying
 * one of the codes above. The follow, fan and favourite counts of a user are recomputed from the
 * store's lists by counted whenever a user is answered through it. Most list routes share paged,
 * whose hasMore is true whenever the returned page has rows, so a client sees the end of a list
 * only when it gets an empty page.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mine area of the backend stand-in: the account summary and personal page, follows and fans,
 * footprints, cars, identity, profile and account settings, feedback, and the agreement page;
 * every answer computed from the Store.
 */
public class MineApi {

    public static final int NO_USER = 301;
    public static final int BAD_OLD_PASSWORD = 302;
    public static final int BAD_CODE = 303;
    public static final int PHONE_TAKEN = 304;
    public static final int NOT_FOUND = 305;
    public static final int BAD_INPUT = 306;

    public static void register(Backend b) {
        b.route("/app/getMyUser", MineApi::myUser);
        b.route("/app/myUserDetails", MineApi::userDetails);
        b.route("/app/getUserDynamicList", MineApi::userDynamicList);
        b.route("/app/getUserJournalList", MineApi::userJournalList);
        b.route("/app/getMyFavJournalList", MineApi::favJournals);
        b.route("/app/getMyFavouriteUserDynamic", MineApi::favDynamics);
        b.route("/app/getMyJiebanFavouriteList", MineApi::favJiebans);
        b.route("/app/userFavorite", MineApi::follow);
        b.route("/app/delFavoriteUser", MineApi::unfollow);
        b.route("/app/getUserFavoriteFollow", c -> followList(c, true));
        b.route("/app/getUserFavoriteFans", c -> followList(c, false));
        b.route("/app/getMyFootprint", MineApi::myFootprints);
        b.route("/app/updateFootprintName", MineApi::renameFootprint);
        b.route("/app/deleteFootprint", MineApi::deleteFootprint);
        b.route("/app/myCars", MineApi::myCars);
        b.route("/app/addCar", MineApi::addCar);
        b.route("/app/deleteCar", MineApi::deleteCar);
        b.route("/app/setDefaultCar", MineApi::setDefaultCar);
        b.route("/app/insertUserShenFenZhengQiNiuUpToken", MineApi::idCardToken);
        b.route("/app/insertUserPropertiesByidCard", MineApi::idCard);
        b.route("/app/updateUserPropertiesSpaceImage", MineApi::backgroundToken);
        b.route("/app/my/changeName", MineApi::changeName);
        b.route("/app/my/changeSex", MineApi::changeSex);
        b.route("/app/my/changePwd", MineApi::changePwd);
        b.route("/app/my/saveswitch", MineApi::saveSwitch);
        b.route("/app/updateUserSettingChatSet", MineApi::chatSet);
        b.route("/app/getMyUserBoundBhone", MineApi::boundPhone);
        b.route("/app/updateMyPhone", MineApi::updatePhone);
        b.route("/app/advice/submit", MineApi::advice);
        b.route("/server.html", c -> new Backend.Page("text/html; charset=utf-8", AGREEMENT.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    static final String AGREEMENT = "<html><head><meta charset=\"utf-8\"><title>服务协议</title></head><body>"
            + "<h3>服务协议</h3><p>使用本应用即表示您同意遵守本协议。您发布的游记、动态和结伴信息须真实合法，"
            + "不得侵犯他人权益。我们依法保护您的个人信息。</p></body></html>";

    // ---- account summary and personal page

    /** The user with its counts computed from the store. */
    static Store.User counted(Store s, Store.User u) {
        u.favoriteCount = 0;
        u.fansCount = 0;
        for (Follow f : s.follows) {
            if (f.userId.equals(u.userId)) u.favoriteCount++;
            if (f.favoriteUserId.equals(u.userId)) u.fansCount++;
        }
        u.favCount = 0;
        for (Favourite f : s.favourites) {
            if (f.userId.equals(u.userId)) u.favCount++;
        }
        u.idCard = u.idCardStatus;
        return u;
    }

    static Store.User target(Backend.Call c, String name) {
        Store.User u = c.store.users.get(c.p(name));
        if (u == null) {
            throw new Backend.Fail(NO_USER, "用户不存在");
        }
        return u;
    }

    static Object myUser(Backend.Call c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("user", counted(c.store, c.user()));
        return r;
    }

    static Object userDetails(Backend.Call c) {
        Store.User me = c.user();
        Store.User be = target(c, "beUserId");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("user", counted(c.store, be));
        r.put("ifUserFavorite", findFollow(c.store, me.userId, be.userId) != null);
        r.put("ifFriends", findFollow(c.store, me.userId, be.userId) != null && findFollow(c.store, be.userId, me.userId) != null);
        r.put("status", NewsApi.friendStatus(c.store, me.userId, be.userId));
        NewsApi.redMessage(c.store, be.userId, me.userId, NewsApi.VISIT, "", "访问了你的主页");
        return r;
    }

    // ---- personal lists and collections (tours, dynamics and favourites are the home area's, mates the mate area's)

    /** The dynamics of beUserId the viewer may see (0 everyone, 1 friends, 2 the author), newest first, before the cursor. */
    static Object userDynamicList(Backend.Call c) {
        String viewer = c.user().userId;
        String be = c.p("beUserId");
        boolean friends = NewsApi.friendStatus(c.store, viewer, be) == Friend.FRIENDS;
        int cursor = c.i("userDynamicId", 0);
        int size = Math.max(1, c.i("size", 20));
        List<UserDynamic> page = new ArrayList<>();
        List<UserDynamic> all = new ArrayList<>(c.store.dynamics.values());
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            UserDynamic d = all.get(i);
            boolean visible = d.type == 0 || viewer.equals(be) || (d.type == 1 && friends);
            if (d.userId.equals(be) && visible && (cursor == 0 || d.userDynamicId < cursor)) page.add(d);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userDynamicList", HomeApi.answerDynamics(c, page));
        r.put("hasMore", !page.isEmpty());
        return r;
    }

    /** The finished tours of beUserId, newest first. */
    static Object userJournalList(Backend.Call c) {
        c.user();
        List<Journal> all = new ArrayList<>();
        for (Journal j : HomeApi.finishedNewestFirst(c.store)) {
            if (j.userId.equals(c.p("beUserId"))) all.add(j);
        }
        return paged(c, "journalList", HomeApi.answerJournals(c, all));
    }

    /** The ids of the viewer's favourites of one type, newest favourite first. */
    static List<Integer> favourites(Backend.Call c, int type) {
        String me = c.user().userId;
        List<Integer> ids = new ArrayList<>();
        for (int i = c.store.favourites.size() - 1; i >= 0; i--) {
            Favourite f = c.store.favourites.get(i);
            if (f.userId.equals(me) && f.type == type) ids.add(f.toId);
        }
        return ids;
    }

    static Object favJournals(Backend.Call c) {
        List<Journal> list = new ArrayList<>();
        for (int id : favourites(c, 1)) {
            if (c.store.journals.containsKey(id)) list.add(c.store.journals.get(id));
        }
        return paged(c, "journalList", HomeApi.answerJournals(c, list));
    }

    static Object favJiebans(Backend.Call c) {
        List<Jieban> list = new ArrayList<>();
        for (int id : favourites(c, 2)) {
            if (c.store.jiebans.containsKey(id)) list.add(MateApi.answer(c.store, c.store.jiebans.get(id), false));
        }
        return paged(c, "jiebanList", list);
    }

    static Object favDynamics(Backend.Call c) {
        List<UserDynamic> list = new ArrayList<>();
        for (int id : favourites(c, 3)) {
            if (c.store.dynamics.containsKey(id)) list.add(c.store.dynamics.get(id));
        }
        return paged(c, "userDynamicList", HomeApi.answerDynamics(c, list));
    }

    // ---- follows

    static Follow findFollow(Store s, String userId, String favoriteUserId) {
        for (Follow f : s.follows) {
            if (f.userId.equals(userId) && f.favoriteUserId.equals(favoriteUserId)) return f;
        }
        return null;
    }

    static Object follow(Backend.Call c) {
        Store.User me = c.user();
        Store.User be = target(c, "favoriteUserId");
        if (be.userId.equals(me.userId)) {
            throw new Backend.Fail(BAD_INPUT, "不能关注自己");
        }
        if (findFollow(c.store, me.userId, be.userId) == null) {
            c.store.follows.add(new Follow(me.userId, be.userId, Store.now()));
            RedMessage m = NewsApi.redMessage(c.store, be.userId, me.userId, NewsApi.FANS, "", "关注了你");
            if (m != null) m.ifUserFavorite = findFollow(c.store, be.userId, me.userId) != null;
            followedBack(c.store, me.userId, be.userId, true);
        }
        return null;
    }

    static Object unfollow(Backend.Call c) {
        Follow f = findFollow(c.store, c.user().userId, c.p("favoriteUserId"));
        if (f != null) {
            c.store.follows.remove(f);
            followedBack(c.store, f.userId, f.favoriteUserId, false);
        }
        return null;
    }

    /** Keeps "the recipient follows the new fan" of userId's fans messages from fanId up to date. */
    static void followedBack(Store s, String userId, String fanId, boolean follows) {
        for (RedMessage m : s.redMessages) {
            if (NewsApi.FANS.equals(m.type) && m.userId.equals(userId) && m.user != null && m.user.userId.equals(fanId)) {
                m.ifUserFavorite = follows;
            }
        }
    }

    /** Whom beUserId follows (follows) or who follows beUserId, newest first, paged. */
    static Object followList(Backend.Call c, boolean follows) {
        String viewer = c.user().userId;
        String be = c.p("beUserId");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = c.store.follows.size() - 1; i >= 0; i--) {
            Follow f = c.store.follows.get(i);
            String other = follows ? (f.userId.equals(be) ? f.favoriteUserId : null) : (f.favoriteUserId.equals(be) ? f.userId : null);
            Store.User u = other == null ? null : c.store.users.get(other);
            if (u == null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", f.userId);
            row.put("favoriteUserId", f.favoriteUserId);
            row.put("createTime", f.createTime);
            row.put("owner", counted(c.store, u));
            row.put("ifFavorite", findFollow(c.store, viewer, u.userId) != null);
            all.add(row);
        }
        return paged(c, "userList", all);
    }

    /** One page (page, size) of the list under key, with hasMore = the page is not empty. */
    static Map<String, Object> paged(Backend.Call c, String key, List<?> all) {
        int pageNo = Math.max(1, c.i("page", 1));
        int size = Math.max(1, c.i("size", 20));
        List<?> page = all.subList(Math.min(all.size(), (pageNo - 1) * size), Math.min(all.size(), pageNo * size));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put(key, new ArrayList<Object>(page));
        r.put("hasMore", !page.isEmpty());
        return r;
    }

    // ---- footprints

    static Object myFootprints(Backend.Call c) {
        String me = c.user().userId;
        List<Footprint> all = new ArrayList<>();
        for (Footprint f : c.store.footprints.values()) {
            if (f.userId.equals(me)) all.add(0, f);
        }
        return paged(c, "footprintList", all);
    }

    static Footprint myFootprint(Backend.Call c) {
        Footprint f = c.store.footprints.get(c.i("footprintId", 0));
        if (f == null || !f.userId.equals(c.user().userId)) {
            throw new Backend.Fail(NOT_FOUND, "足迹不存在");
        }
        return f;
    }

    static Object renameFootprint(Backend.Call c) {
        Footprint f = myFootprint(c);
        if (c.p("title").trim().isEmpty()) {
            throw new Backend.Fail(BAD_INPUT, "足迹名称不能为空");
        }
        f.title = c.p("title").trim();
        return null;
    }

    static Object deleteFootprint(Backend.Call c) {
        c.store.footprints.remove(myFootprint(c).footprintId);
        return null;
    }

    // ---- cars

    static List<UserCar> carsOf(Store s, String userId) {
        List<UserCar> list = new ArrayList<>();
        for (UserCar car : s.cars.values()) {
            if (car.userId.equals(userId)) list.add(car);
        }
        return list;
    }

    static Object myCars(Backend.Call c) {
        List<UserCar> list = new ArrayList<>();
        for (UserCar car : carsOf(c.store, c.user().userId)) {
            if (car.type == 1) list.add(0, car);
            else list.add(car);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("carList", list);
        return r;
    }

    static Object addCar(Backend.Call c) {
        Store.User me = c.user();
        if (c.p("car").isEmpty()) {
            throw new Backend.Fail(BAD_INPUT, "请选择车辆");
        }
        List<UserCar> mine = carsOf(c.store, me.userId);
        for (UserCar car : mine) {
            if (car.car.equals(c.p("car"))) throw new Backend.Fail(BAD_INPUT, "您已经添加过该车辆");
        }
        UserCar car = new UserCar();
        car.userCarId = c.store.newId();
        car.userId = me.userId;
        car.car = c.p("car");
        car.carId = c.p("carId");
        car.type = mine.isEmpty() ? 1 : 0;
        c.store.cars.put(car.userCarId, car);
        return null;
    }

    static UserCar myCar(Backend.Call c) {
        UserCar car = c.store.cars.get(c.i("userCarId", 0));
        if (car == null || !car.userId.equals(c.user().userId)) {
            throw new Backend.Fail(NOT_FOUND, "车辆不存在");
        }
        return car;
    }

    static Object deleteCar(Backend.Call c) {
        UserCar car = myCar(c);
        c.store.cars.remove(car.userCarId);
        List<UserCar> rest = carsOf(c.store, car.userId);
        if (car.type == 1 && !rest.isEmpty()) rest.get(0).type = 1;
        return null;
    }

    static Object setDefaultCar(Backend.Call c) {
        UserCar chosen = myCar(c);
        for (UserCar car : carsOf(c.store, chosen.userId)) {
            car.type = car == chosen ? 1 : 0;
        }
        return null;
    }

    // ---- identity, profile and settings

    /** An upload token for the ID photo; the photo's address is kept as the user's idCardImageUrl. */
    static Object idCardToken(Backend.Call c) {
        Store.User me = c.user();
        String key = "idcard/" + me.userId + "/" + c.store.newId();
        me.idCardImageUrl = c.backend.fileUrl(key);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", c.backend.uploadToken(key));
        r.put("url", me.idCardImageUrl);
        return r;
    }

    /** Real name and ID number sent: the identity waits for review (2). */
    static Object idCard(Backend.Call c) {
        Store.User me = c.user();
        if (c.p("realName").trim().isEmpty() || c.p("idCardNo").trim().isEmpty()) {
            throw new Backend.Fail(BAD_INPUT, "请输入真实姓名和身份证号");
        }
        me.realName = c.p("realName").trim();
        me.idCardNo = c.p("idCardNo").trim();
        me.idCardStatus = 2;
        me.idCard = 2;
        return null;
    }

    /** An upload token for the personal page's background; the image's address becomes imageUrl. */
    static Object backgroundToken(Backend.Call c) {
        Store.User me = c.user();
        String key = "background/" + me.userId + "/" + c.store.newId();
        me.imageUrl = c.backend.fileUrl(key);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", c.backend.uploadToken(key));
        r.put("url", me.imageUrl);
        return r;
    }

    static Object changeName(Backend.Call c) {
        Store.User me = c.user();
        if (c.p("name").trim().isEmpty()) {
            throw new Backend.Fail(BAD_INPUT, "昵称不能为空");
        }
        me.name = c.p("name").trim();
        return null;
    }

    static Object changeSex(Backend.Call c) {
        Store.User me = c.user();
        int sex = c.i("sex", 0);
        if (sex != 1 && sex != 2) {
            throw new Backend.Fail(BAD_INPUT, "性别错误");
        }
        me.sex = sex;
        return null;
    }

    static Object changePwd(Backend.Call c) {
        Store.User me = c.user();
        if (!me.password.equals(c.p("oldPassword"))) {
            throw new Backend.Fail(BAD_OLD_PASSWORD, "旧密码错误");
        }
        if (c.p("password").isEmpty()) {
            throw new Backend.Fail(BAD_INPUT, "请输入新密码");
        }
        me.password = c.p("password");
        return null;
    }

    static Object saveSwitch(Backend.Call c) {
        c.store.pushSwitches.put(c.user().userId, Boolean.valueOf(c.p("isOn")));
        return null;
    }

    static Object chatSet(Backend.Call c) {
        Store.User me = c.user();
        if (!c.p("chatSet").equals("1") && !c.p("chatSet").equals("2")) {
            throw new Backend.Fail(BAD_INPUT, "聊天设置错误");
        }
        me.chatSet = c.p("chatSet");
        return null;
    }

    static Object boundPhone(Backend.Call c) {
        Store.User me = c.user();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isPhone", !me.phone.isEmpty());
        r.put("phone", !me.phone.isEmpty());
        r.put("phoneNo", me.phone);
        return r;
    }

    static Object updatePhone(Backend.Call c) {
        Store.User me = c.user();
        String phone = c.p("phone");
        if (!c.store.useSms(phone, c.p("codeId"), c.p("code"))) {
            throw new Backend.Fail(BAD_CODE, "验证码错误");
        }
        Store.User owner = c.store.byPhone(phone);
        if (owner != null && owner != me) {
            throw new Backend.Fail(PHONE_TAKEN, "该手机号已被其他账号绑定");
        }
        me.phone = phone;
        return null;
    }

    static Object advice(Backend.Call c) {
        if (c.p("advice").isEmpty()) {
            throw new Backend.Fail(BAD_INPUT, "请输入您的建议");
        }
        Advice a = new Advice();
        a.userId = c.user().userId;
        a.advice = c.p("advice");
        a.contact = c.p("contact");
        a.createTime = Store.now();
        c.store.advices.add(a);
        return null;
    }
}
