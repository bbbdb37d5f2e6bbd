/*
 * Exercises the Message tab and its list screens under Robolectric against the Store returned by
 * TestBackend.start(). setUp creates a and b and signs a in; its static fields and helpers (user,
 * signIn, open, next, tapDialog, request, list, rows) are also imported by ChatJobsTest. A test
 * seeds Store records directly or through NewsApi and MateApi, opens a screen with open, waits for
 * the asynchronous load with TestBackend.idleUntil, then checks the views, the intents started and
 * the Store. List positions start at 1 because position 0 of a pull-to-refresh list is its header.
 */
package com.dordelor.travelnotes.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.home.HomeData;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.request.NewsRequest;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.message.activity.AddFriendActivity;
import com.dordelor.travelnotes.view.message.activity.MessageEvaluateActivity;
import com.dordelor.travelnotes.view.message.activity.MessageFansActivity;
import com.dordelor.travelnotes.view.message.activity.MessageJieBanActivity;
import com.dordelor.travelnotes.view.message.activity.MessageLikeActivity;
import com.dordelor.travelnotes.view.message.activity.MessageSystemActivity;
import com.dordelor.travelnotes.view.message.activity.MessageSystemDetailActivity;
import com.dordelor.travelnotes.view.message.activity.MessageVisitorActivity;
import com.dordelor.travelnotes.view.message.activity.NewFriendActivity;
import com.dordelor.travelnotes.view.message.activity.SearchAddFriendActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Friend;
import backend.Jieban;
import backend.Journal;
import backend.MateApi;
import backend.NewsApi;
import backend.RedMessage;
import backend.Store;

/**
 * The Message tab against the backend stand-in: B's like, comment, follow, visit, join application and
 * friend request reach A's Message tab and its lists; A reads, deletes and clears system messages, accepts and rejects
 * requests, finds B by phone and asks B, and deletes a friend. B's actions are seeded through
 * NewsApi.redMessage, as the other areas' endpoints make them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Static so ChatJobsTest can import them; each setUp replaces them.
     */
    static Store s;
    static Store.User a;
    static Store.User b;

    @Before
    public void setUp() throws Exception {
        // Each setUp calls TestBackend.start() and keeps its store for seeding and for checking
        // results.
        s = TestBackend.start().store();
        a = user("甲", "13900000001");
        b = user("乙", "13900000002");
        signIn(a);
    }

    static Store.User user(String name, String phone) {
        Store.User u = s.newUser(name);
        u.phone = phone;
        return u;
    }

    /** Signs u in as the app does after a login: token and user saved, chat client signed in. */
    static void signIn(Store.User u) throws Exception {
        // Sets the private static manager field of UserDataManeger to null before saving the new
        // user, so an instance held from an earlier sign-in is not reused.
        java.lang.reflect.Field manager = UserDataManeger.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        User user = new User();
        user.setUserId(u.userId);
        user.setName(u.name);
        // s.login(u) supplies the token saved with the user.
        UserDataManeger.saveAllUserInfoNSetLogin(s.login(u), user);
        // The callbacks are empty; success is detected by polling getCurrentUser below, so signIn
        // returns only once EMClient reports u as current.
        EMClient.getInstance().login(u.userId, u.huanxinPwd, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        TestBackend.idleUntil(() -> u.userId.equals(EMClient.getInstance().getCurrentUser()));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces any target, so both a bare new Intent and one taken by next open the
        // given screen; setup runs create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.ptrl_listview)).getRefreshableView();
    }

    /** Data rows of a pull-to-refresh list (its header and footer not counted). */
    static int rows(ListView list) {
        // -1 while the list has no adapter, so idleUntil keeps waiting; otherwise the header and
        // footer are subtracted, e.g. an adapter count of 3 means one data row at position 1.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // With a null convertView the adapter builds a fresh row, so its texts reflect the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the button of the showing AlertView that reads label. */
    static void tapDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text case-insensitively by substring, so the loop keeps only
        // views whose text equals label and clicks each of them.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
    }

    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so successive calls see
        // successive starts; a start of another screen fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private int mine(String type) {
        int n = 0;
        for (RedMessage m : s.redMessages) {
            // Counts a's red messages of the given type, 1 for each match.
            n += m.userId.equals(a.userId) && m.type.equals(type) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void messageTabShowsTheUnreadBadgesAndOpensTheLists() throws Exception {
        Journal tour = new Journal();
        tour.journalId = s.newId();
        // The journal belongs to a, so messages about it are addressed to a.
        tour.userId = a.userId;
        s.journals.put(tour.journalId, tour);
        NewsApi.contentMessage(s, b.userId, 1, tour.journalId, false, "赞了你的游记");
        NewsApi.contentMessage(s, b.userId, 1, tour.journalId, true, "写得真好");
        NewsApi.redMessage(s, a.userId, b.userId, NewsApi.FANS, "", "关注了你");
        NewsApi.redMessage(s, a.userId, b.userId, NewsApi.VISIT, "", "访问了你的主页");
        Jieban mate = new Jieban();
        mate.userId = Integer.parseInt(a.userId);
        MateApi.add(s, mate);
        // joinMate is sent as b so the join application comes from b; a is signed back in once the
        // JIEBAN red message exists.
        signIn(b);
        MateRequestHelper.getInstance().joinMate(mate.jiebanId, new MDBaseResponseCallBack<BaseResponse>() {
            public void onResponse(BaseResponse response) {
            }

            public void onError(Exception e) {
            }
        });
        TestBackend.idleUntil(() -> s.redMessages.stream().anyMatch(m -> NewsApi.JIEBAN.equals(m.type)));
        signIn(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] ids = {R.id.niv_message_system, R.id.niv_message_fans, R.id.niv_message_like, R.id.niv_message_evaluate,
                R.id.niv_message_jieban, R.id.niv_message_visitor, R.id.niv_message_friend};
        final TextView system = (TextView) main.findViewById(ids[0]).findViewById(R.id.tv_item_red);
        // Badges load asynchronously; waiting for the system badge first keeps the loop below from
        // reading badges too early.
        TestBackend.idleUntil(() -> system.getVisibility() == View.VISIBLE);
        // null means the badge must be hidden: the new-friend entry has no pending request in this
        // test.
        String[] badges = {"2", "1", "1", "1", "1", "1", null};
        Class<?>[] screens = {MessageSystemActivity.class, MessageFansActivity.class, MessageLikeActivity.class,
                MessageEvaluateActivity.class, MessageJieBanActivity.class, MessageVisitorActivity.class, NewFriendActivity.class};
        for (int i = 0; i < ids.length; i++) {
            TextView badge = (TextView) main.findViewById(ids[i]).findViewById(R.id.tv_item_red);
            assertEquals(badges[i] != null, badge.getVisibility() == View.VISIBLE);
            if (badges[i] != null) {
                assertEquals(badges[i], badge.getText().toString());
            }
            main.findViewById(ids[i]).performClick();
            // Each entry must open its own screen; next consumes the intent, so the following
            // iteration checks the following start.
            next(main, screens[i]);
        }
        // a list read clears its badge
        final ListView likes = list(open(MessageLikeActivity.class, new Intent()));
        TestBackend.idleUntil(() -> rows(likes) == 1);
        main.findViewById(R.id.tv_main_home).performClick();
        main.findViewById(R.id.tv_main_message).performClick();
        final TextView like = (TextView) main.findViewById(R.id.niv_message_like).findViewById(R.id.tv_item_red);
        TestBackend.idleUntil(() -> like.getVisibility() == View.GONE);
    }

    @Test
    public void systemMessagesOpenDeleteAndClear() throws Exception {
        MessageSystemActivity screen = open(MessageSystemActivity.class, new Intent());
        final ListView list = list(screen);
        // Two system messages already exist for a without any seeding here; mine later counts what
        // remains of them in the store.
        TestBackend.idleUntil(() -> rows(list) == 2);
        String newest = text(row(list, 1), R.id.tv_system_content);
        list.performItemClick(null, 1, 0);
        assertEquals(newest, next(screen, MessageSystemDetailActivity.class).getStringExtra("content"));

        // Long-click on the first data row and confirm deletes it in the store, leaving one SYSTEM
        // message.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        tapDialog("确定");
        TestBackend.idleUntil(() -> rows(list) == 1);
        assertEquals(1, mine(NewsApi.SYSTEM));

        ((MyTitle) screen.findViewById(R.id.myTitle)).getRightBtn().performClick();
        tapDialog("确定");
        final View empty = screen.findViewById(R.id.empty_err);
        TestBackend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, mine(NewsApi.SYSTEM));
    }

    @Test
    public void newFanShowsAndOpensTheFansPage() throws Exception {
        NewsApi.redMessage(s, a.userId, b.userId, NewsApi.FANS, "", "关注了你");
        MessageFansActivity screen = open(MessageFansActivity.class, new Intent());
        final ListView list = list(screen);
        TestBackend.idleUntil(() -> rows(list) == 1);
        View row = row(list, 1);
        assertEquals("乙", text(row, R.id.tv_evaluate_name));
        assertEquals("关注了你", text(row, R.id.tv_evaluate_content));
        // The button reads "关注" while a does not follow b; following turns it to "已关注", and a
        // reopened list still shows that, so the state comes from the backend.
        final Button follow = (Button) row.findViewById(R.id.bt_tongyi);
        assertEquals("关注", follow.getText().toString());
        list.performItemClick(row, 1, 0);
        assertEquals(b.userId, next(screen, PersonalPageActivity.class).getStringExtra("userId"));
        follow.performClick();
        TestBackend.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", text(row(list, 1), R.id.bt_tongyi));
        final ListView again = list(open(MessageFansActivity.class, new Intent()));
        TestBackend.idleUntil(() -> rows(again) == 1);
        assertEquals("已关注", text(row(again, 1), R.id.bt_tongyi));
    }

    @Test
    public void likeShowsAndOpensTheTour() throws Exception {
        // "7" travels as the journalId extra of TourDetailsActivity.
        NewsApi.redMessage(s, a.userId, b.userId, NewsApi.LIKE_JOURNAL, "7", "赞了你的游记");
        MessageLikeActivity screen = open(MessageLikeActivity.class, new Intent());
        final ListView list = list(screen);
        TestBackend.idleUntil(() -> rows(list) == 1);
        assertEquals("乙", text(row(list, 1), R.id.tv_evaluate_name));
        list.performItemClick(null, 1, 0);
        assertEquals("7", next(screen, com.dordelor.travelnotes.view.home.TourDetailsActivity.class).getStringExtra("journalId"));
    }

    @Test
    public void commentShowsAndOpensTheMate() throws Exception {
        // "9" arrives as the int extra jiebanId of MateDetailsActivity, together with a's id as
        // userId.
        NewsApi.redMessage(s, a.userId, b.userId, NewsApi.COMMENT_JIEBAN, "9", "一起去吗");
        MessageEvaluateActivity screen = open(MessageEvaluateActivity.class, new Intent());
        final ListView list = list(screen);
        TestBackend.idleUntil(() -> rows(list) == 1);
        assertEquals("一起去吗", text(row(list, 1), R.id.tv_evaluate_content));
        list.performItemClick(null, 1, 0);
        Intent mate = next(screen, com.dordelor.travelnotes.view.mate.MateDetailsActivity.class);
        assertEquals(9, mate.getIntExtra("jiebanId", 0));
        assertEquals(Integer.parseInt(a.userId), mate.getIntExtra("userId", 0));
    }

    @Test
    public void visitorShowsOnceAndOpensTheVisitorsPage() throws Exception {
        // Two visits from the same user give a single row.
        NewsApi.redMessage(s, a.userId, b.userId, NewsApi.VISIT, "", "");
        NewsApi.redMessage(s, a.userId, b.userId, NewsApi.VISIT, "", "");
        MessageVisitorActivity screen = open(MessageVisitorActivity.class, new Intent());
        final ListView list = list(screen);
        TestBackend.idleUntil(() -> rows(list) == 1);
        assertEquals("乙", text(row(list, 1), R.id.tv_evaluate_name));
        list.performItemClick(null, 1, 0);
        assertEquals(b.userId, next(screen, PersonalPageActivity.class).getStringExtra("userId"));
    }

    @Test
    public void friendRequestsAreAcceptedOrRejected() throws Exception {
        Store.User c = user("丙", "13900000003");
        request(b, a, "");
        request(c, a, "我是丙");
        NewFriendActivity screen = open(NewFriendActivity.class, new Intent());
        final ListView list = list(screen);
        TestBackend.idleUntil(() -> rows(list) == 2);
        // The server property is saved, pointed at port 1 on the loopback address so the refresh
        // fails with the network toast, then restored; the list must stay visible with its rows.
        String server = System.getProperty("travelnotes.server");
        System.setProperty("travelnotes.server", "http://127.0.0.1:1");
        HomeData.pull((PullToRefreshListView) screen.findViewById(R.id.ptrl_listview), false);
        TestBackend.idleUntil(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("travelnotes.server", server);
        assertEquals("a failed refresh keeps the requests", View.VISIBLE, screen.findViewById(R.id.ptrl_listview).getVisibility());
        View first = row(list, 1);
        // The later request, from 丙, is the first data row; rejecting it leaves b's request at
        // position 1.
        assertEquals("丙", text(first, R.id.tv_evaluate_name));
        first.findViewById(R.id.bt_jujue).performClick();
        TestBackend.idleUntil(() -> "拒绝添加好友".equals(ShadowToast.getTextOfLatestToast()));
        View second = row(list, 1);
        // b sent an empty verifyApply, and the row shows "亲,加个好友吧" in tv_evaluate_time.
        assertEquals("亲,加个好友吧", text(second, R.id.tv_evaluate_time));
        second.findViewById(R.id.bt_tongyi).performClick();
        TestBackend.idleUntil(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Friend.FRIENDS, NewsApi.friendStatus(s, a.userId, b.userId));
        // After accepting b and rejecting c, a's status is FRIENDS with b and 0 with c.
        assertEquals(0, NewsApi.friendStatus(s, a.userId, c.userId));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_message_friends).performClick();
        final ListView friends = (ListView) ((android.view.ViewGroup) main.findViewById(R.id.isl_message_friends)).getChildAt(0);
        // Two entries: the index entry and the one friend, 乙, at position 1.
        TestBackend.idleUntil(() -> friends.getAdapter().getCount() == 2);
        assertEquals("乙", text(friends.getAdapter().getView(1, null, friends), R.id.tv_name));
    }

    static void request(Store.User from, Store.User to, String text) {
        // Appends a PENDING friend row from from to to, with text as the verifyApply message.
        Friend f = new Friend();
        f.userId = from.userId;
        f.friendUserId = to.userId;
        f.verifyApply = text;
        f.status = Friend.PENDING;
        s.friends.add(f);
    }

    @Test
    public void findAUserByPhoneAndAskToBeFriends() throws Exception {
        NewFriendActivity friends = open(NewFriendActivity.class, new Intent());
        ((MyTitle) friends.findViewById(R.id.myTitle)).getRightBtn().performClick();
        SearchAddFriendActivity search = open(SearchAddFriendActivity.class, next(friends, SearchAddFriendActivity.class));
        // Cancelling with an empty search field only shows the empty-keyword toast.
        search.findViewById(R.id.tv_cancel).performClick();
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        EditText key = (EditText) search.findViewById(R.id.et_search);
        // A number no user has makes no_man visible.
        key.setText("13900000009");
        search.findViewById(R.id.search).performClick();
        final View noMan = search.findViewById(R.id.no_man);
        TestBackend.idleUntil(() -> noMan.getVisibility() == View.VISIBLE);
        key.setText(b.phone);
        search.findViewById(R.id.search).performClick();
        // The search result starts a screen asynchronously; waiting with peek leaves the intent
        // queued for next to check.
        TestBackend.idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(b.userId, next(search, PersonalPageActivity.class).getStringExtra("userId"));

        AddFriendActivity add = open(AddFriendActivity.class, new Intent().putExtra("userId", b.userId));
        // et_content is prefilled with "我是" and the signed-in name; sending finishes the screen
        // and stores a pending request with status 1 as the first friend row.
        assertEquals("我是甲", ((EditText) add.findViewById(R.id.et_content)).getText().toString());
        ((MyTitle) add.findViewById(R.id.myTitle)).getRightBtn().performClick();
        TestBackend.idleUntil(add::isFinishing);
        assertEquals("好友申请发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, NewsApi.friendStatus(s, a.userId, b.userId));
        assertEquals("我是甲", s.friends.get(0).verifyApply);
    }

    /** The personal page's friend button sends this deletion once MineApi reports status 3 (see NewsApi.friendStatus). */
    @Test
    public void deleteAFriend() throws Exception {
        // a's friendship with b is the only friend row, so index 0 is it.
        request(a, b, "");
        s.friends.get(0).status = Friend.FRIENDS;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final ListView friends = (ListView) ((android.view.ViewGroup) main.findViewById(R.id.isl_message_friends)).getChildAt(0);
        TestBackend.idleUntil(() -> friends.getAdapter().getCount() == 2);
        // deleteFriend is called directly; the test waits until the store has no friend rows left.
        NewsRequest.getInstance().deleteFriend(b.userId, new MDBaseResponseCallBack<BaseResponse>() {
            public void onResponse(BaseResponse response) {
            }

            public void onError(Exception e) {
            }
        });
        TestBackend.idleUntil(() -> s.friends.isEmpty());
        main.findViewById(R.id.tv_main_home).performClick();
        main.findViewById(R.id.tv_main_message).performClick();
        // After a tab switch the list reloads and shows no entries at all, with no index entry
        // either.
        TestBackend.idleUntil(() -> friends.getAdapter().getCount() == 0);
    }
}
