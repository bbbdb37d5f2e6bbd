package com.dordelor.travelnotes.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordelor.travelnotes.HuanXing.MDModel;
import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.utils.MD5;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.login.LoginActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;
import backend.Store;

/**
 * The settings screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills old, new and repeated-new passwords in that order, then presses confirm.
     */
    private static void changePwd(Activity a, String old, String new1, String new2) {
        type(a, R.id.et_oldPwd, old);
        type(a, R.id.et_newPwd1, new1);
        type(a, R.id.et_newPwd2, new2);
        a.findViewById(R.id.btn_activity_changepwd_confirm).performClick();
    }

    @Test
    public void changePassword() throws Exception {
        Backend backend = TestBackend.start();
        Store.User a = MineTests.user(backend, "A", "13800000001");
        MineTests.signIn(backend, a);
        Activity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // New passwords that do not match are refused locally with a toast, before any request, so
        // no wait is needed.
        changePwd(screen, "secret1", "secret22", "secret23");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // With a wrong old password the screen still finishes. The error comes back as the msg
        // extra of the last broadcast sent, and the stored hash keeps its old value.
        changePwd(screen, "wrong11", "secret22", "secret22");
        TestBackend.idleUntil(screen::isFinishing);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("旧密码错误", sent.get(sent.size() - 1).getStringExtra("msg"));
        assertEquals(MD5.md5("secret1"), a.password);

        // A new screen is built because the previous one has finished.
        screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        changePwd(screen, "secret1", "secret22", "secret22");
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.md5("secret22"), a.password);
    }

    @Test
    public void bindPhoneWithSmsCode() throws Exception {
        final Backend backend = TestBackend.start();
        // A bare newUser has no phone, unlike MineTests.user, so the account screen first shows
        // the unbound state.
        Store.User a = backend.store().newUser("A");
        MineTests.signIn(backend, a);
        ActivityController<AccountSetActivity> account = Robolectric.buildActivity(AccountSetActivity.class).setup();
        final TextView state = (TextView) account.get().findViewById(R.id.tv_activity_account_bing_state);
        TestBackend.idleUntil(() -> state.getText().toString().equals("未绑定"));
        account.get().findViewById(R.id.tv_activity_account_bindorchange).performClick();
        final Activity screen = Robolectric.buildActivity(BindOrChangePhoneActivity.class,
                shadowOf(account.get()).getNextStartedActivity()).setup().get();
        // Asking for a code with no phone entered is refused with a toast at once.
        screen.findViewById(R.id.get_code).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.username).findViewById(R.id.clearEditView)).setText("13900000002");
        screen.findViewById(R.id.get_code).performClick();
        // mCodeId is a private field read by reflection; the wait ends once it differs from the
        // empty string, which marks that the send-code response has arrived.
        TestBackend.idleUntil(() -> !ReflectionHelpers.getField(screen, "mCodeId").equals(""));
        String codeId = ReflectionHelpers.getField(screen, "mCodeId");
        // A wrong code is refused, and its toast is read without waiting.
        type(screen, R.id.csmCode, "12345");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // sentCode returns the code the store issued for this codeId, so confirming now succeeds.
        type(screen, R.id.csmCode, backend.store().sentCode(codeId));
        screen.findViewById(R.id.btn_confirm).performClick();
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000002", a.phone);
        // The resumed account screen reloads and shows the phone masked, keeping the first 3 and
        // last 4 digits: 13900000002 becomes "139****0002".
        account.pause().resume();
        TestBackend.idleUntil(() -> state.getText().toString().equals("已绑定 139****0002"));
    }

    @Test
    public void notificationsOffAreKeptAfterARestart() throws Exception {
        Backend backend = TestBackend.start();
        MineTests.signIn(backend, backend.store().newUser("A"));
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Notifications start on; clicking the row flips the switch off, and the choice must
        // survive TestBackend.newProcess for the rebuilt screen to show it off.
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_activity_msgnotification_state)).isChecked());
        settings.findViewById(R.id.rl_activity_settings_msg_notification).performClick();
        settings.finish();
        TestBackend.newProcess();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_activity_msgnotification_state)).isChecked());
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        String b = backend.store().newUser("B").userId;
        arrive(b, "在吗");
        // While the setting is off an incoming message posts no notification. After the row is
        // clicked again, the next message posts exactly one.
        assertEquals(0, shadowOf(nm).size());
        settings.findViewById(R.id.rl_activity_settings_msg_notification).performClick();
        arrive(b, "在吗?");
        assertEquals(1, shadowOf(nm).size());
    }

    private static void arrive(String from, String text) {
        // Builds a received text message from the given sender id and hands it to the chat
        // manager. The main looper is then idled so any notification work it posts has run before
        // the caller counts notifications.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliverMessage(m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearCache() throws Exception {
        Backend backend = TestBackend.start();
        MineTests.signIn(backend, backend.store().newUser("A"));
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        // A 2048-byte file in the cache dir is reported as 2048 / 1024 = 2.0K after confirming,
        // and the file is deleted.
        Files.write(cached.toPath(), new byte[2048]);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_activity_settings_clearcache).performClick();
        MineTests.tapDialog("确定");
        assertEquals("清理了2.0K缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void chooseWhoMayChat() throws Exception {
        Backend backend = TestBackend.start();
        final Store.User a = backend.store().newUser("A");
        MineTests.signIn(backend, a);
        // The local chat setting starts at "1". Tapping the friends row saves "2" in preferences
        // and on the server, and shows the check mark on that row.
        MySharedpreferences.putString("chatSet", "1");
        Activity screen = Robolectric.buildActivity(ChatSetActivity.class).setup().get();
        screen.findViewById(R.id.rl_activity_chatset_friends).performClick();
        TestBackend.idleUntil(() -> "2".equals(MySharedpreferences.getString("chatSet")));
        assertEquals("2", a.chatSet);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_activity_chatset_friends).getVisibility());
    }

    @Test
    public void readAboutFaqAndAgreement() throws Exception {
        Backend backend = TestBackend.start();
        Activity about = Robolectric.buildActivity(AboutTheAppActivity.class).setup().get();
        // Each about row must start its own screen, paired by index: questions, agreement and
        // contact.
        int[] rows = {R.id.rl_activity_aboutus_questions, R.id.rl_activity_aboutus_agreement, R.id.rl_activity_aboutus_connectus};
        Class<?>[] screens = {QuestionActivity.class, ServiceActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent next = shadowOf(about).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        Activity questions = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // The questions screen lists exactly 4 entries.
        assertEquals(4, ((ListView) questions.findViewById(R.id.lv_activity_question_content)).getAdapter().getCount());

        Robolectric.buildActivity(AboutUsActivity.class).setup();
        Activity agreement = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // The agreement WebView loads /server.html from the backend. The page is then fetched over
        // HTTP to check that the backend serves it with the agreement heading.
        String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(backend.url() + "/server.html", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("服务协议"));
        }
    }

    @Test
    public void sendFeedback() throws Exception {
        final Backend backend = TestBackend.start();
        Store.User a = backend.store().newUser("A");
        MineTests.signIn(backend, a);
        Activity about = Robolectric.buildActivity(AboutTheAppActivity.class).setup().get();
        about.findViewById(R.id.rl_activity_aboutus_faq).performClick();
        final Activity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // An empty suggestion is refused. The main looper is idled before the toast is read.
        faq.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());

        type(faq, R.id.et_activity_faq_content, "希望增加夜间模式");
        faq.findViewById(R.id.btn_submit).performClick();
        // After a successful submit the screen finishes, and the store holds one advice with the
        // text and A's user id.
        TestBackend.idleUntil(faq::isFinishing);
        assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间模式", backend.store().advices.get(0).advice);
        assertEquals(a.userId, backend.store().advices.get(0).userId);
    }
}
