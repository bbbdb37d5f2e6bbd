/*
 * Stand-in for the backend's sign-in endpoints (part of the backend stand-in, see Backend): SMS
 * code, registration, phone login, logout, password reset, third-party sign-in and profile
 * completion with its avatar upload token. Passwords arrive MD5-hashed by the app and are stored
 * as given.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginApi {

    public static final int NO_PHONE = 201;
    public static final int BAD_CODE = 202;
    public static final int PHONE_TAKEN = 203;
    public static final int BAD_LOGIN = 204;
    public static final int NO_USER = 205;

    public static void register(Backend b) {
        b.route("/SMSCode", LoginApi::smsCode);
        b.route("/app/regist", LoginApi::regist);
        b.route("/app/login", LoginApi::login);
        b.route("/app/logout", LoginApi::logout);
        b.route("/app/resetpwd", LoginApi::resetPwd);
        b.route("/app/qqlogin", c -> outerLogin(c, "qq:" + c.p("openId"), "QQ用户"));
        b.route("/app/wxlogin", c -> outerLogin(c, "wx:" + c.p("openid"), "微信用户"));
        b.route("/app/wblogin", c -> outerLogin(c, "wb:" + c.p("wbUid"), "微博用户"));
        b.route("/app/updatePerfectUser", LoginApi::perfectUser);
        b.route("/app/my/head/getQiNiuUpToken", LoginApi::headToken);
    }

    static Object smsCode(Backend.Call c) {
        if (c.p("phoneNo").isEmpty()) {
            throw new Backend.Fail(NO_PHONE, "请输入手机号");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("codeId", c.store.sendSms(c.p("phoneNo")));
        return out;
    }

    static Object regist(Backend.Call c) {
        String phone = c.p("phoneNo");
        if (phone.isEmpty() || c.p("password").isEmpty()) {
            throw new Backend.Fail(NO_PHONE, "请输入手机号和密码");
        }
        if (!c.store.useSms(phone, c.p("codeId"), c.p("code"))) {
            throw new Backend.Fail(BAD_CODE, "验证码错误");
        }
        if (c.store.byPhone(phone) != null) {
            throw new Backend.Fail(PHONE_TAKEN, "该手机号已注册");
        }
        Store.User user = c.store.newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.phone = phone;
        user.password = c.p("password");
        return signedIn(c, user, true);
    }

    static Object login(Backend.Call c) {
        Store.User user = c.store.byPhone(c.p("phoneNo"));
        if (user == null || !user.password.equals(c.p("password"))) {
            throw new Backend.Fail(BAD_LOGIN, "手机号或密码错误");
        }
        return signedIn(c, user, !user.perfected);
    }

    static Object logout(Backend.Call c) {
        Store.User user = c.store.byToken(c.p("token"));
        if (user != null) {
            user.deviceToken = "";
        }
        c.store.tokens.remove(c.p("token"));
        return null;
    }

    static Object resetPwd(Backend.Call c) {
        String phone = c.p("phoneNo");
        Store.User user = c.store.byPhone(phone);
        if (user == null) {
            throw new Backend.Fail(NO_USER, "该手机号未注册");
        }
        if (c.p("password").isEmpty() || !c.store.useSms(phone, c.p("codeId"), c.p("code"))) {
            throw new Backend.Fail(BAD_CODE, "验证码错误");
        }
        user.password = c.p("password");
        return null;
    }

    /** QQ, WeChat or Weibo sign-in: the stand-in cannot ask those services, so the id alone names the user. */
    static Object outerLogin(Backend.Call c, String key, String name) {
        if (key.endsWith(":")) {
            throw new Backend.Fail(NO_USER, "授权失败");
        }
        Store.User user = c.store.byOuterKey(key);
        if (user == null) {
            user = c.store.newUser(name);
            user.outerKey = key;
        }
        return signedIn(c, user, !user.perfected);
    }

    static Object perfectUser(Backend.Call c) {
        Store.User user = c.user();
        if (!c.p("name").isEmpty()) {
            user.name = c.p("name");
        }
        user.sex = c.i("sex", user.sex);
        if (!c.p("area").isEmpty()) {
            user.area = c.p("area");
        }
        if (!c.p("areaName").isEmpty()) {
            user.areaName = c.p("areaName");
        }
        if (!c.p("headURL").isEmpty()) {
            user.headURL = c.p("headURL");
        }
        user.perfected = true;
        user.updateTime = Store.now();
        return null;
    }

    /** An upload token for a new avatar; the user's headURL is the file the upload will land at. */
    static Object headToken(Backend.Call c) {
        Store.User user = c.user();
        String key = "head/" + user.userId + "_" + c.store.newId() + ".jpg";
        user.headURL = c.backend.fileUrl(key);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("token", c.backend.uploadToken(key));
        out.put("url", user.headURL);
        return out;
    }

    private static Object signedIn(Backend.Call c, Store.User user, boolean isNew) {
        user.deviceToken = c.p("deviceToken");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("token", c.store.login(user));
        out.put("user", user);
        out.put("huanxinPwd", user.huanxinPwd);
        out.put("isNewUser", isNew);
        out.put("newUser", isNew);
        return out;
    }
}
