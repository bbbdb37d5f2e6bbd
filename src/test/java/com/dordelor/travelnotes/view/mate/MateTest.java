/*
 * Each test first calls setUp(title, hasCar), which starts a backend, creates users A and B in its
 * store and adds a mate owned by A. A user is logged in by saving a token from store.login
 * together with that user converted through Gson into the app's User. Screens are built with
 * Robolectric from the intents the app fires, and list rows are read from the adapter wrapped
 * inside each PullToRefreshListView. TestBackend.idleUntil waits for asynchronous answers. Store
 * objects are changed directly to set up counts, statuses or a removed mate, and are read back
 * after the UI acts.
 */
package com.dordelor.travelnotes.view.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.message.activity.ChatActivity;
import com.dordelor.travelnotes.view.message.activity.MessageJieBanActivity;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import backend.Backend;
import backend.Jieban;
import backend.JiebanPeople;
import backend.MateApi;
import backend.Store;

/**
 * User B finds A's mate from the Mate tab by filter, sort and search, reads, comments, likes
 * and collects it, applies; A approves in the jieban messages; B quits or enters the group chat; A
 * deletes it. Each test starts the screen the way the app does, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MateTest {

    /**
     * Set by setUp; each test must call setUp before any other helper here.
     */
    private Backend backend;
    /**
     * The mate owner; mate() reads its id, so setUp has to run first.
     */
    private Store.User a;
    private Store.User b;

    private Jieban setUp(String title, int hasCar) throws Exception {
        backend = TestBackend.start();
        a = backend.store().newUser("A");
        b = backend.store().newUser("B");
        return mate(title, hasCar);
    }

    /**
     * Builds a mate for A going from 成都 to 拉萨 for 3 people with one tag, and adds it through
     * MateApi.add. Tests use the returned Jieban for its jiebanId and huanXinGroupId.
     */
    private Jieban mate(String title, int hasCar) {
        Jieban j = new Jieban();
        // The mate keeps the owner id as an int, parsed from the store's string id.
        j.userId = Integer.parseInt(a.userId);
        j.title = title;
        j.text = "找人同行";
        j.beginPosition = "成都";
        j.endPosition = "拉萨";
        j.peopleCount = 3;
        j.require.hasCar = hasCar;
        j.tags.add(new Jieban.Tag("驴友"));
        return MateApi.add(backend.store(), j);
    }

    private void logIn(Store.User user) {
        // The Gson round trip copies the store user into the app's User by matching field names,
        // and this is saved with a fresh store token.
        UserDataManeger.saveAllUserInfoNSetLogin(backend.store().login(user),
                new Gson().fromJson(new Gson().toJson(user), User.class));
    }

    /**
     * Makes a user an approved member in both places the tests check: a jiebanPeople row with
     * status 1 and the chat group.
     */
    private void member(Jieban j, Store.User user) {
        JiebanPeople p = new JiebanPeople(j.jiebanId, user.userId);
        p.status = 1;
        backend.store().jiebanPeople.add(p);
        EMClient.getInstance().groupManager().addUsersToGroup(j.huanXinGroupId, new String[]{user.userId});
    }

    /**
     * The list adapter is wrapped in a HeaderViewListAdapter, so the inner adapter is unwrapped.
     * The result is null until the list has been given one.
     */
    private static ListAdapter adapter(Activity activity, int listId) {
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Waits until the list has exactly count rows, not at least count.
     */
    private static void rows(final Activity activity, final int listId, final int count) throws InterruptedException {
        TestBackend.idleUntil(() -> adapter(activity, listId) != null && adapter(activity, listId).getCount() == count);
    }

    private static View row(Activity activity, int listId, int i) {
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        // Each call builds a fresh row view with no view to reuse, so it reflects the adapter's
        // current data.
        return adapter(activity, listId).getView(i, null, list);
    }

    /**
     * The login is saved before MainActivity is built. Idling the main looper lets the tab switch
     * run before the test looks for the mate views.
     */
    private MainActivity mateTab(Store.User user) {
        logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_mate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The content of the most recent PopupWindow, used for sort, filter and the title menu.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
    }

    private MateDetailsActivity details(Jieban j) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MateDetailsActivity.class);
        intent.putExtra("jiebanId", j.jiebanId);
        intent.putExtra("userId", j.userId);
        final MateDetailsActivity d = Robolectric.buildActivity(MateDetailsActivity.class, intent).setup().get();
        // Text on the join button is used as the sign that the details have been loaded and bound.
        TestBackend.idleUntil(() -> text(d.getWindow().getDecorView(), R.id.tv_activity_matedetails_join).length() > 0);
        return d;
    }

    @Test
    public void browseWithFilterAndSortThenOpen() throws Exception {
        Jieban car = setUp("自驾去西藏", 1);
        Jieban walk = mate("徒步去云南", 0);
        // The car mate gets 5 views and appears first in the default listing, while the walking
        // mate was added after it.
        car.count.watchCount = 5;
        MainActivity main = mateTab(b);
        rows(main, R.id.rv_fragment_mate_content, 2);
        assertTrue(text(row(main, R.id.rv_fragment_mate_content, 0), R.id.tv_item_mate_content).startsWith("#自驾去西藏#"));

        main.findViewById(R.id.ll_fragment_mate_sort).performClick();
        // Sorting by time brings the later-added walking mate to the top.
        popup().findViewById(R.id.tv_pop_mate_sort_time).performClick();
        TestBackend.idleUntil(() -> text(row(main, R.id.rv_fragment_mate_content, 0),
                R.id.tv_item_mate_content).startsWith("#徒步去云南#"));

        main.findViewById(R.id.ll_fragment_mate_filter).performClick();
        View filter = popup();
        ((ViewGroup) filter.findViewById(R.id.tf_pop_mate_filter_cars)).getChildAt(0).performClick();
        filter.findViewById(R.id.btn_pop_mate_filter_confirm).performClick();
        rows(main, R.id.rv_fragment_mate_content, 1);
        View only = row(main, R.id.rv_fragment_mate_content, 0);
        assertTrue(text(only, R.id.tv_item_mate_content).startsWith("#自驾去西藏#"));

        only.findViewById(R.id.rl_item_mate_content).performClick();
        // The details screen is opened for a result, matching the needrefresh result checked in
        // the delete test.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MateDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(car.jiebanId, opened.getIntExtra("jiebanId", 0));
        assertEquals(car.userId, opened.getIntExtra("userId", 0));
    }

    @Test
    public void searchByKeyAndRefuseEmptyInput() throws Exception {
        setUp("自驾去西藏", 1);
        mate("徒步去云南", 0);
        MainActivity main = mateTab(b);
        ((MyTitle) main.findViewById(R.id.mt_fragment_mate_title)).getRightBtn().performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchMateActivity search = Robolectric.buildActivity(SearchMateActivity.class, intent).setup().get();

        // An empty search is refused with a toast before any request.
        search.findViewById(R.id.right).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_activity_search_mate_search)).setText("云南");
        search.findViewById(R.id.right).performClick();
        rows(search, R.id.rl_activity_search_mate_result, 1);
        View found = row(search, R.id.rl_activity_search_mate_result, 0);
        assertTrue(text(found, R.id.tv_item_mate_content).startsWith("#徒步去云南#"));

        ((EditText) search.findViewById(R.id.et_activity_search_mate_search)).setText("北极");
        search.findViewById(R.id.right).performClick();
        TestBackend.idleUntil(() -> search.findViewById(R.id.empty_err).getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.empter_mate), text(search.findViewById(R.id.empty_err), R.id.tv_empty));
    }

    @Test
    public void readDetailsAndComment() throws Exception {
        Jieban j = setUp("自驾去西藏", 1);
        // A required sex of 2 is expected to show as "女".
        j.require.sex = 2;
        logIn(b);
        final MateDetailsActivity d = details(j);
        assertEquals("#自驾去西藏#找人同行", text(d.getWindow().getDecorView(), R.id.tv_activity_matedetails_content));
        assertEquals("有车", text(d.getWindow().getDecorView(), R.id.tv_activity_matedetails_ishascar));
        assertEquals("女", text(d.getWindow().getDecorView(), R.id.tv_activity_matedetails_sex));
        // The view count reads 1 after this single opening.
        assertEquals("1", text(d.getWindow().getDecorView(), R.id.see));

        // The discuss button opens the comment input and send button used next.
        d.findViewById(R.id.discuss_2).performClick();
        ((EditText) d.findViewById(R.id.et_comment)).setText("带我一个");
        d.findViewById(R.id.btn_send).performClick();
        TestBackend.idleUntil(() -> "评论 1".equals(text(d.getWindow().getDecorView(), R.id.tv_activity_matedetails_comment)));
        // The comment also raises evaCount on the stored mate.
        assertEquals(1, j.count.evaCount);
    }

    @Test
    public void likeAndCollect() throws Exception {
        final Jieban j = setUp("自驾去西藏", 1);
        logIn(b);
        MateDetailsActivity d = details(j);
        d.findViewById(R.id.tv_like).performClick();
        // A like is checked on the stored counter, not in the UI.
        TestBackend.idleUntil(() -> j.count.likeCount == 1);

        ((MyTitle) d.findViewById(R.id.mt_activity_matedetails_title)).getRightBtn().performClick();
        popup().findViewById(R.id.ll_collection).performClick();
        TestBackend.idleUntil(() -> "收藏成功,可在我的收藏中查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, j.count.favCount);

        // Reopening the details shows the like as checked, so the state comes back from the
        // backend.
        d = details(j);
        assertTrue(((CheckBox) d.findViewById(R.id.tv_like)).isChecked());
    }

    @Test
    public void applyThenQuitWhenJoined() throws Exception {
        final Jieban j = setUp("自驾去西藏", 1);
        logIn(b);
        final MateDetailsActivity d = details(j);
        assertEquals("参加结伴", text(d.getWindow().getDecorView(), R.id.tv_activity_matedetails_join));
        d.findViewById(R.id.tv_activity_matedetails_join).performClick();
        // The join button is disabled once the application is accepted.
        TestBackend.idleUntil(() -> !d.findViewById(R.id.tv_activity_matedetails_join).isEnabled());
        assertEquals("已提交结伴申请", ShadowToast.getTextOfLatestToast());
        // A fresh details screen shows the application as pending.
        assertEquals("待同意", text(details(j).getWindow().getDecorView(), R.id.tv_activity_matedetails_join));

        // Setting the only jiebanPeople row to 1 approves B directly, so the button should offer
        // to quit.
        backend.store().jiebanPeople.get(0).status = 1;
        final MateDetailsActivity joined = details(j);
        assertEquals("取消结伴", text(joined.getWindow().getDecorView(), R.id.tv_activity_matedetails_join));
        joined.findViewById(R.id.tv_activity_matedetails_join).performClick();
        TestBackend.idleUntil(() -> "取消结伴成功".equals(ShadowToast.getTextOfLatestToast()));
        // Quitting keeps the row and sets status 2; applying again below reuses that row and sets
        // it back to 0.
        assertEquals(2, backend.store().jiebanPeople.get(0).status);
        // The button now applies again instead of quitting a second time.
        assertEquals("参加结伴", text(joined.getWindow().getDecorView(), R.id.tv_activity_matedetails_join));
        joined.findViewById(R.id.tv_activity_matedetails_join).performClick();
        TestBackend.idleUntil(() -> backend.store().jiebanPeople.get(0).status == 0);
    }

    @Test
    public void ownerDeletesAndTheListDropsIt() throws Exception {
        Jieban j = setUp("自驾去西藏", 1);
        logIn(a);
        MateDetailsActivity d = details(j);
        // The owner sees the delete action on the same button.
        assertEquals("删除结伴", text(d.getWindow().getDecorView(), R.id.tv_activity_matedetails_join));
        d.findViewById(R.id.tv_activity_matedetails_join).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(d::isFinishing);
        // The finishing screen returns needrefresh so the list that opened it can reload.
        assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("needrefresh", false));
        assertNull(backend.store().jiebans.get(j.jiebanId));
        // Deleting also removes the mate's chat group.
        assertNull(EMClient.getInstance().groupManager().getGroup(j.huanXinGroupId));

        MainActivity main = mateTab(a);
        // The empty view is a sibling of the list inside the list's parent.
        View empty = ((View) main.findViewById(R.id.rv_fragment_mate_content).getParent()).findViewById(R.id.empty_err);
        TestBackend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, adapter(main, R.id.rv_fragment_mate_content).getCount());
    }

    @Test
    public void membersAndGroupChat() throws Exception {
        Jieban j = setUp("自驾去西藏", 1);
        member(j, b);
        logIn(b);
        MateDetailsActivity d = details(j);
        // The member count shows 2: the owner and the approved member B.
        assertEquals("2", text(d.getWindow().getDecorView(), R.id.tv_activity_matedetails_mated_2));
        d.findViewById(R.id.ll_activity_matedetails_mated).performClick();
        JoinMateActivity members = Robolectric.buildActivity(JoinMateActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        rows(members, R.id.lv_activity_joinmate_content, 2);
        // The owner is listed first, then the member.
        assertEquals("A", text(row(members, R.id.lv_activity_joinmate_content, 0), R.id.tv_item_joinmate_name));
        assertEquals("B", text(row(members, R.id.lv_activity_joinmate_content, 1), R.id.tv_item_joinmate_name));

        ((MyTitle) members.findViewById(R.id.mt_activity_joinmate_title)).getRightBtn().performClick();
        Intent chat = shadowOf(members).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Group chat is opened with chatType 2, and the group id is passed in the userId extra.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(j.huanXinGroupId, chat.getStringExtra("userId"));
        List<String> group = EMClient.getInstance().groupManager().getGroup(j.huanXinGroupId).getMembers();
        assertTrue(group.contains(a.userId) && group.contains(b.userId));
    }

    @Test
    public void ownerApprovesInJiebanMessages() throws Exception {
        Jieban j = setUp("自驾去西藏", 1);
        logIn(b);
        final View join = details(j).findViewById(R.id.tv_activity_matedetails_join);
        join.performClick();
        TestBackend.idleUntil(() -> !join.isEnabled());

        logIn(a);
        // The messages screen needs no extras; it loads the applications for the logged-in owner.
        MessageJieBanActivity messages = Robolectric.buildActivity(MessageJieBanActivity.class).setup().get();
        rows(messages, R.id.ptrl_listview, 1);
        View application = row(messages, R.id.ptrl_listview, 0);
        assertEquals("B", text(application, R.id.tv_evaluate_name));
        // Approving sets the row to status 1 and adds B to the chat group.
        application.findViewById(R.id.bt_tongyi).performClick();
        TestBackend.idleUntil(() -> backend.store().jiebanPeople.get(0).status == 1);
        assertTrue(EMClient.getInstance().groupManager().getGroup(j.huanXinGroupId).getMembers().contains(b.userId));

        logIn(b);
        // After approval, B's details screen offers to quit.
        assertEquals("取消结伴", text(details(j).getWindow().getDecorView(), R.id.tv_activity_matedetails_join));
    }

    @Test
    public void refusedRequestsAndADeletedMate() throws Exception {
        final Jieban j = setUp("自驾去西藏", 1);
        logIn(b);
        final MateRequestHelper mates = MateRequestHelper.getInstance();
        // Error code 0 means the first application is accepted. A second application, deleting
        // someone else's mate and approving as a non-owner all return code 1.
        assertEquals(0, code(cb -> mates.joinMate(j.jiebanId, cb)));
        assertEquals(1, code(cb -> mates.joinMate(j.jiebanId, cb)));
        assertEquals(1, code(cb -> mates.delMate(j.jiebanId, cb)));
        final Map<String, String> approve = new HashMap<>();
        approve.put("jiebanId", "" + j.jiebanId);
        approve.put("joinUserId", b.userId);
        approve.put("status", "1");
        assertEquals(1, code(cb -> mates.updateJiebanpeopleStatus(approve, cb)));

        // With the mate removed from the store and no userId extra, the details screen closes
        // itself after a toast.
        backend.store().jiebans.remove(j.jiebanId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MateDetailsActivity.class);
        intent.putExtra("jiebanId", j.jiebanId);
        final MateDetailsActivity gone = Robolectric.buildActivity(MateDetailsActivity.class, intent).setup().get();
        TestBackend.idleUntil(gone::isFinishing);
        assertEquals("该结伴已经删除", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends one MateRequestHelper request and returns the error code of its response. An error
     * callback throws AssertionError instead of leaving the answer unset.
     */
    private static int code(Consumer<MDBaseResponseCallBack<BaseResponse>> request) throws InterruptedException {
        final BaseResponse[] answer = new BaseResponse[1];
        request.accept(new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        TestBackend.idleUntil(() -> answer[0] != null);
        return answer[0].getErrorModel().getCode();
    }
}
