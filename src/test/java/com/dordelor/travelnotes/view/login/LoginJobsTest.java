/*
 * Works the login screens through their views. Each test opens LoginActivity from the MainActivity
 * built in setUp, types into a fragment's fields and clicks. It then uses TestBackend.idleUntil to
 * wait for a toast, a finishing activity or a started activity. Last, it checks what the app kept
 * (UserDataManeger, MySharedpreferences, EMClient) and what the backend store holds. Users are
 * either made through the screens or written straight into the store by seedUser. SMS codes are
 * read by capturing System.out while the code button is tapped.
 */
package com.dordelor.travelnotes.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.network.request.LoginRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.MainActivity;
import com.hyphenate.chat.EMClient;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import backend.Store;

/**
 * The login screens and the login gate from the app's start against the backend stand-in: register with the printed SMS
 * code and complete the profile, log in and out, QQ sign-in, password reset, the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * A new backend for every test, started in setUp.
     */
    private Backend backend;
    /**
     * Launches LoginActivity in every test and is the activity whose login gate is tried.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A test is a fresh app process, but statics outlive it under Robolectric.
        java.lang.reflect.Field manager = UserDataManeger.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        // Cleared state first, then the backend, then MainActivity, so the activity is set up
        // while this test's backend is running.
        backend = TestBackend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void registerWithSmsCodeAndCompleteProfile() throws Exception {
        Activity login = openLogin();
        // The login activity opens on the login page, so this switch is needed before the register
        // fragment's view is looked up.
        login.findViewById(R.id.swich_regist).performClick();
        View regist = page(login, RegistFragment.class);
        type(regist, R.id.username, "13800000001");
        final TextView smsButton = (TextView) regist.findViewById(R.id.tv_fragment_regist_sms_code);
        // One tap, and smsCode asserts that exactly one code was printed for this phone.
        String code = smsCode("13800000001", smsButton, 1);
        TestBackend.idleUntil(() -> smsButton.getText().toString().endsWith("s"));
        type(regist, R.id.et_fragment_regist_csmCode, code);
        type(regist, R.id.pwd, "secret1");
        type(regist, R.id.re_pwd, "secret1");
        regist.findViewById(R.id.iv_fragment_regist).performClick();
        // Registration finishes LoginActivity and opens the profile screen; type 0 marks the phone
        // path, while the QQ test expects 3.
        Intent next = waitForStart(login, UserInfoActivity.class);
        assertEquals(0, next.getIntExtra("type", -1));
        // The login flag is already set at this point, before the profile is completed.
        assertTrue(MySharedpreferences.getBoolean("hasLogin"));

        // The profile screen is built from the exact intent LoginActivity started.
        Activity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        info.findViewById(R.id.iv_activity_userinfo_head).performClick();
        // An 8x8 PNG in the cache directory is the image handed back as the picked head picture.
        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = head.getPath();
        Intent picked = new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item)));
        // The result goes to the intent the head click started, with the picker's result code and
        // a one-item list.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS, picked);
        ((EditText) info.findViewById(R.id.et_activity_userinfo_name)).setText("小路");
        // The female button is the one that yields sex 2 in the assertion below.
        info.findViewById(R.id.rb_activity_userinfo_female).performClick();
        info.findViewById(R.id.btn_activity_userinfo_confirm).performClick();
        // The activity finishing is the signal that the profile was saved.
        TestBackend.idleUntil(info::isFinishing);

        User user = UserDataManeger.getInstance().getUserInfo();
        assertEquals("小路", user.getName());
        assertEquals(2, user.getSex());
        // The chat client is expected to be logged in under the app user id.
        assertEquals(user.getUserId(), EMClient.getInstance().getCurrentUser());
        Store.User stored = backend.store().users.get(user.getUserId());
        assertEquals("小路", stored.name);
        // The stored headURL must point at an uploaded file: the text after "/files/" (7
        // characters) is the file key. For example, ".../files/ab.png" gives "ab.png".
        assertTrue(backend.store().files.containsKey(stored.headURL.substring(stored.headURL.indexOf("/files/") + 7)));
    }

    @Test
    public void logInWithPhoneAndPasswordThenLogOut() throws Exception {
        // The seeded user is marked perfected, so a login should finish LoginActivity instead of
        // opening the profile screen.
        seedUser("13800000002", "secret1");
        Activity login = openLogin();
        View page = page(login, LoginFragment.class);
        // Clicking with an empty form is refused by a toast before any request is made.
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // "wrong12" has a valid length, so it reaches the backend and is refused there, and the
        // login screen stays open.
        logIn(login, "13800000002", "wrong12");
        TestBackend.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        logIn(login, "13800000002", "secret1");
        TestBackend.idleUntil(login::isFinishing);
        // The token the app kept must be one the store has issued.
        String token = UserDataManeger.getInstance().getUserToken();
        assertTrue(backend.store().tokens.containsKey(token));
        assertTrue(MySharedpreferences.getBoolean("hasLogin"));

        // A one-element array lets the anonymous callback set a flag the waiting lambda can read.
        final boolean[] done = new boolean[1];
        // Logging out is called directly with an empty form, so the token sent must come from the
        // app's saved state.
        LoginRequestHelper.getInstance().quitLogin(new HashMap<String, String>(), new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        TestBackend.idleUntil(() -> done[0]);
        // Logout is checked on the backend side: the token is gone from the store.
        assertFalse(backend.store().tokens.containsKey(token));
    }

    @Test
    public void qqSignInCreatesThenFindsTheUser() throws Exception {
        Activity login = openLogin();
        // The first QQ sign-in has no matching user, so a new one is made and, being unperfected,
        // is sent to the profile screen with type 3.
        page(login, LoginFragment.class).findViewById(R.id.login_qq).performClick();
        Intent next = waitForStart(login, UserInfoActivity.class);
        assertEquals(3, next.getIntExtra("type", -1));
        String userId = UserDataManeger.getInstance().getUserInfo().getUserId();
        // Marking the new user perfected in the store lets the second sign-in finish
        // LoginActivity.
        backend.store().users.get(userId).perfected = true;

        login = openLogin();
        // This time the QQ button on the register page is used, so both pages' buttons are
        // covered.
        page(login, RegistFragment.class).findViewById(R.id.login_qq).performClick();
        TestBackend.idleUntil(login::isFinishing);
        assertEquals(userId, UserDataManeger.getInstance().getUserInfo().getUserId());
        assertEquals(userId, EMClient.getInstance().getCurrentUser());
        // A single stored user shows the second sign-in found the first account instead of
        // creating another.
        assertEquals(1, backend.store().users.size());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        Store.User user = seedUser("13800000003", "secret1");
        Activity login = openLogin();
        page(login, LoginFragment.class).findViewById(R.id.forget_pwd).performClick();
        // The reset screen is built from the intent the "forget" click started.
        Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forget.findViewById(R.id.et_activity_forgetpwd_phone)).setText("13800000003");
        final TextView button = (TextView) forget.findViewById(R.id.vcb_activity_forgetpwd_code);
        // A second tap while the first request is out sends no second code.
        String code = smsCode("13800000003", button, 2);
        TestBackend.idleUntil(() -> button.getText().toString().endsWith("s"));
        ((EditText) forget.findViewById(R.id.et_activity_forgetpwd_code)).setText(code);
        ((EditText) forget.findViewById(R.id.et_activity_forgetpwd_pwd)).setText("secret2");
        forget.findViewById(R.id.btn_activity_forgetpwd_confirm).performClick();
        TestBackend.idleUntil(forget::isFinishing);
        // The seeded object is the store's own record, so the new MD5 hash can be read from it
        // directly.
        assertEquals(MD5.md5("secret2"), user.password);

        // The same LoginActivity is still open, since the reset ran in a separate activity.
        logIn(login, "13800000003", "secret2");
        TestBackend.idleUntil(login::isFinishing);
        assertEquals(user.userId, UserDataManeger.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void gatedTapWhileLoggedOutOpensLogin() throws Exception {
        // The shadow ActivityManager is given one running task, topped by MainActivity, before the
        // gate is tried.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // setUp cleared the saved user, so the token passed here belongs to no login and the gate
        // must return false.
        assertFalse(main.checkNeedLogin(UserDataManeger.getInstance().getUserToken()));
        TestBackend.idleUntil(() -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(MySharedpreferences.getBoolean("hasLogin"));
    }

    @Test
    public void registerChecksItsInputs() throws Exception {
        View regist = page(openLogin(), RegistFragment.class);
        // Each row is phone, code, password, repeat, expected toast. Every row fixes the error of
        // the one before: 10 digits is a wrong phone, "abc" is too short, and the last row's
        // passwords differ.
        String[][] cases = {
                {"", "", "", "", "请输入手机号码"},
                {"1380000000", "123456", "secret1", "secret1", "请输入正确的手机号码"},
                {"13800000004", "123456", "abc", "abc", "密码为6-16位字母或数字"},
                {"13800000004", "123456", "secret1", "secret2", "两次输入的密码不一致"},
        };
        // All four fields are overwritten each round, so no row depends on text left by the
        // previous one.
        for (String[] c : cases) {
            type(regist, R.id.username, c[0]);
            type(regist, R.id.et_fragment_regist_csmCode, c[1]);
            type(regist, R.id.pwd, c[2]);
            type(regist, R.id.re_pwd, c[3]);
            regist.findViewById(R.id.iv_fragment_regist).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Writes a user directly into the store with an MD5 password and perfected set, bypassing
     * registration.
     */
    private Store.User seedUser(String phone, String password) {
        Store.User user = backend.store().newUser("老用户");
        user.phone = phone;
        user.password = MD5.md5(password);
        user.perfected = true;
        return user;
    }

    /** LoginActivity as MineFragment starts it. */
    private Activity openLogin() {
        LoginActivity.start(main);
        // Built from the intent main recorded, so the activity gets the same extras as the one the
        // app starts.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the view of the first fragment of the given class; if none is attached, it fails
     * with an AssertionError naming the class.
     */
    private static View page(Activity login, Class<? extends Fragment> type) {
        for (Fragment f : ((LoginActivity) login).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** Types into an EditText, or into the EditText inside a ClearEditText. */
    private static void type(View parent, int id, String text) {
        View v = parent.findViewById(id);
        // For a ClearEditText, the field is the child EditText with id clearEditView.
        EditText edit = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.clearEditView);
        edit.setText(text);
    }

    /**
     * Fills both fields on the login page and presses login, without waiting for the outcome.
     */
    private static void logIn(Activity login, String phone, String password) {
        View page = page(login, LoginFragment.class);
        type(page, R.id.username, phone);
        type(page, R.id.pwd, password);
        page.findViewById(R.id.btn_login).performClick();
    }

    /** Taps the get-code button and reads the code the stand-in prints instead of sending it. */
    private static String smsCode(String phone, final View button, int taps) throws InterruptedException {
        // System.out is replaced with an auto-flushing capture and put back in finally, even when
        // the wait times out.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        // Matches "[SMS to <phone>]" followed by non-digits and captures the first six digits. For
        // example, "[SMS to 13800000003] code 123456" gives "123456".
        final Pattern sms = Pattern.compile("\\[SMS to " + phone + "\\]\\D*(\\d{6})");
        try {
            for (int i = 0; i < taps; i++) {
                button.performClick();
            }
            // Waits for both the printed code and the button's countdown text, so the button has
            // reacted before control returns.
            TestBackend.idleUntil(() -> sms.matcher(printed.toString()).find()
                    && ((TextView) button).getText().toString().endsWith("s"));
        } finally {
            System.setOut(out);
        }
        Matcher m = sms.matcher(printed.toString());
        m.find();
        String code = m.group(1);
        // A second match in the captured output would mean more than one code was sent for this
        // phone.
        assertFalse("one code per request", m.find());
        return code;
    }

    /**
     * Waits for the activity to finish, then requires the next activity it started to be of the
     * given class.
     */
    private static Intent waitForStart(Activity from, Class<?> type) throws InterruptedException {
        TestBackend.idleUntil(from::isFinishing);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
