/*
 * Stand-in for the backend's database (part of the backend stand-in, see Backend): users, tokens,
 * SMS codes, uploaded files and one numeric id sequence, all in memory. Backend serialises all
 * calls, so nothing here locks.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {

    /** A user as the app reads it (JSON keys = field names); transient fields stay on the server. */
    public static class User {
        public String userId;
        public String name;
        public String headURL = "";
        public int sex = 1;
        public String level = "1";
        public int idCardStatus = 1;
        public int idCard = 1;
        public String area = "";
        public String areaName = "";
        public String imageUrl = "";
        public String idCardNo = "";
        public String idCardImageUrl = "";
        public String realName = "";
        public int favoriteCount;
        public int fansCount;
        public int favCount;
        public String chatSet = "1";
        public String updateTime;
        public transient String phone = "";
        public transient String password = "";
        public transient String huanxinPwd;
        public transient String deviceToken = "";
        /** "qq:openId", "wx:openid" or "wb:wbUid" for third-party sign-in. */
        public transient String outerKey = "";
        /** Set once the profile was completed (updatePerfectUser). */
        public transient boolean perfected;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, Backend.Page> files = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int lastId = 1000;
    // mate area: mates, their applications and members
    public final Map<Integer, Jieban> jiebans = new LinkedHashMap<>();
    public final List<JiebanPeople> jiebanPeople = new ArrayList<>();
    // news area: red messages, friends and friend requests, group talks, users given the system messages
    public final java.util.List<RedMessage> redMessages = new java.util.ArrayList<>();
    public final java.util.List<Friend> friends = new java.util.ArrayList<>();
    public final Map<String, GroupTalk> groupTalks = new LinkedHashMap<>();
    public final java.util.Set<String> systemMessagesGiven = new java.util.HashSet<>();
    // publish area: the places of each tour
    public final Map<Integer, List<Point>> journalPoints = new HashMap<>();

    // home area: tours, dynamics, comments, likes, favourites, reports, search words (by type)
    public final Map<Integer, Journal> journals = new LinkedHashMap<>();
    public final Map<Integer, UserDynamic> dynamics = new LinkedHashMap<>();
    public final Map<Integer, UserEvaluate> evaluates = new LinkedHashMap<>();
    public final List<Like> likes = new ArrayList<>();
    public final List<Favourite> favourites = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<Integer, Map<String, Integer>> hotWords = new HashMap<>();

    // mine area: follows, footprints, cars, feedback, push switches (by userId)
    public final List<Follow> follows = new ArrayList<>();
    public final Map<Integer, Footprint> footprints = new LinkedHashMap<>();
    public final Map<Integer, UserCar> cars = new LinkedHashMap<>();
    public final List<Advice> advices = new ArrayList<>();
    public final Map<String, Boolean> pushSwitches = new HashMap<>();

    /** The next id of the one numeric sequence all tables share. */
    public int newId() {
        return ++lastId;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public User newUser(String name) {
        User user = new User();
        user.userId = String.valueOf(newId());
        user.name = name;
        user.huanxinPwd = UUID.randomUUID().toString().replace("-", "");
        user.updateTime = now();
        users.put(user.userId, user);
        return user;
    }

    public User byPhone(String phone) {
        for (User user : users.values()) {
            if (!phone.isEmpty() && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public User byOuterKey(String key) {
        for (User user : users.values()) {
            if (key.equals(user.outerKey)) {
                return user;
            }
        }
        return null;
    }

    public User byToken(String token) {
        String userId = tokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    /** A new token for the user. */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        return token;
    }

    /** Makes a 6-digit code for the phone, prints the text message it would send, returns the codeId. */
    public String sendSms(String phone) {
        String codeId = String.valueOf(newId());
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(codeId, new String[]{phone, code, String.valueOf(System.currentTimeMillis() + 600000)});
        System.out.println("[SMS to " + phone + "] 验证码 " + code + "，10分钟内有效。");
        return codeId;
    }

    /** The code sent under codeId, as the phone's owner reads it from the text message. */
    public String sentCode(String codeId) {
        String[] sms = smsCodes.get(codeId);
        return sms == null ? null : sms[1];
    }

    /** True if code is the unexpired code sent to phone under codeId; a matched code is used up. */
    public boolean useSms(String phone, String codeId, String code) {
        String[] sms = smsCodes.get(codeId);
        if (sms == null || !sms[0].equals(phone) || !sms[1].equals(code)
                || System.currentTimeMillis() > Long.parseLong(sms[2])) {
            return false;
        }
        smsCodes.remove(codeId);
        return true;
    }
}
