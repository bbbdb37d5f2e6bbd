/*
 * Drives the Mine tab of MainActivity and the screens its rows open under Robolectric, against a
 * backend test server, and checks both what the screens show and what ends up in the backend
 * store. Every test first calls twoUsers for a fresh backend with users A and B. It then seeds the
 * store directly, signs one user in through MineTests.signIn and follows the Intent each tapped
 * row starts, using open. Loads are asynchronous, so assertions wait through TestBackend.idleUntil
 * instead of a single looper idle. count and list unwrap the list adapters so row counts can be
 * polled.
 */
package com.dordelor.travelnotes.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.customView.widget.WheelView;
import com.dordelor.travelnotes.home.HomeData;
import com.dordelor.travelnotes.model.UserFavoriteWithOwner;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.login.LoginActivity;
import com.hyphenate.chat.EMClient;
import com.dordelor.travelnotes.view.publish.tour.ChooseCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Favourite;
import backend.Follow;
import backend.Footprint;
import backend.Jieban;
import backend.JiebanPeople;
import backend.Journal;
import backend.MateApi;
import backend.NewsApi;
import backend.Store;
import backend.UserCar;
import backend.UserDynamic;

/**
 * The Mine tab and the screens it opens, two users A and B in the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Set by twoUsers, which every test calls first, so these are null until then; a and b are the
     * store's own user objects, so the app's requests change their fields and tests can read those
     * fields directly.
     */
    private Backend backend;
    private Store.User a;
    private Store.User b;

    /**
     * Each call starts a new backend, so no follows, favourites or files carry over between tests;
     * the two users get different phones.
     */
    private void twoUsers() throws Exception {
        backend = TestBackend.start();
        a = MineTests.user(backend, "A", "13800000001");
        b = MineTests.user(backend, "B", "13800000002");
    }

    /** MainActivity on the Mine tab. */
    private static MainActivity mineTab() {
        // setup() runs the activity through create, start and resume. The click switches to the
        // Mine fragment, and idling the main looper runs that switch and any work it posts before
        // callers look up Mine views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and returns a String so results can
     * be compared with equals.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view (a row of the Mine tab) and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(Activity from, View tapped, Class<T> screen) {
        // The click only records the started Intent in the shadow and launches nothing, so the
        // target screen is built here from that same Intent and keeps its extras.
        // getNextStartedActivity takes the intent off the queue, and the class-name check fails
        // fast if the row opens a different screen.
        tapped.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Same as the view overload, with the row found by id and the set-up activity returned.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        return open(from, from.findViewById(row), screen).get();
    }

    private static ListAdapter list(Activity a, int id) {
        // Once headers or footers are added, the inner ListView's adapter is a
        // HeaderViewListAdapter whose count also includes those views. For example, one data row
        // plus one footer reports 2, while the wrapped adapter reports 1, so the test unwraps it
        // to count and fetch only the app's own items.
        ListAdapter adapter = ((ListView) ((PullToRefreshListView) a.findViewById(id)).getRefreshableView()).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * RecyclerView is checked first because list() casts the view to PullToRefreshListView. -1 is
     * returned while no adapter is set, so a wait for 0 or 1 rows cannot succeed before the list
     * has loaded at all.
     */
    private static int count(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) v).getAdapter();
            return adapter == null ? -1 : adapter.getItemCount();
        }
        ListAdapter adapter = list(a, id);
        return adapter == null ? -1 : adapter.getCount();
    }

    /**
     * Waits on each list in turn until it holds exactly one row, which matches the one item seeded
     * per list; an extra row would keep the condition false.
     */
    private static void waitForRows(final Activity a, final int... ids) throws InterruptedException {
        for (final int id : ids) {
            TestBackend.idleUntil(() -> count(a, id) == 1);
        }
    }

    /**
     * Writes the journal straight into the store under a fresh id, without going through the app,
     * and returns it so its id can back a favourite.
     */
    private Journal journal(Store.User owner) {
        Journal j = new Journal();
        j.journalId = backend.store().newId();
        j.userId = owner.userId;
        j.title = owner.name + "的游记";
        j.createTime = Store.now();
        backend.store().journals.put(j.journalId, j);
        return j;
    }

    /**
     * Same as journal, for a dynamic stored under the dynamics map.
     */
    private UserDynamic dynamic(Store.User owner) {
        UserDynamic d = new UserDynamic();
        d.userDynamicId = backend.store().newId();
        d.userId = owner.userId;
        d.content = owner.name + "的动态";
        d.createTime = Store.now();
        backend.store().dynamics.put(d.userDynamicId, d);
        return d;
    }

    /**
     * Unlike journal and dynamic, this goes through MateApi.add, which takes an int user id;
     * parseInt throws if userId is not numeric. The returned Jieban holds the jiebanId used for
     * favourites and joins, and the begin and end dates are fixed.
     */
    private Jieban mate(Store.User owner) {
        Jieban j = new Jieban();
        j.userId = Integer.parseInt(owner.userId);
        j.title = owner.name + "的结伴";
        j.beginDate = "2030-05-01";
        j.endDate = "2030-05-03";
        return MateApi.add(backend.store(), j);
    }

    @Test
    public void mineTabShowsTheAccount() throws Exception {
        twoUsers();
        // Drops any saved sign-in so the fragment starts in the logged-out state, where tapping
        // the name leads to LoginActivity.
        UserDataManeger.getInstance().clearUserData();
        MainActivity main = mineTab();
        assertEquals("登录/注册", text(main, R.id.tv_fragment_mine_name));
        main.findViewById(R.id.tv_fragment_mine_name).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A and B follow each other and A favourites one of B's journals, so A's follows, fans and
        // collections counters should each read 1.
        backend.store().follows.add(new Follow(a.userId, b.userId, Store.now()));
        backend.store().follows.add(new Follow(b.userId, a.userId, Store.now()));
        backend.store().favourites.add(new Favourite(a.userId, 1, journal(b).journalId, Store.now()));
        MineTests.signIn(backend, a);
        // A new MainActivity is built after signing in. The name is awaited first as the sign that
        // A's account data has arrived, and only then are the counters read.
        final MainActivity signedIn = mineTab();
        TestBackend.idleUntil(() -> text(signedIn, R.id.tv_fragment_mine_name).equals("A"));
        assertEquals("1", text(signedIn, R.id.tv_fragment_mine_follows));
        assertEquals("1", text(signedIn, R.id.tv_fragment_mine_fans));
        assertEquals("1", text(signedIn, R.id.tv_fragment_mine_collections));
        // The level badge is its own layout, so tv_level is searched inside the badge view, not
        // the whole activity.
        assertEquals("LV.1", ((TextView) signedIn.findViewById(R.id.tv_fragment_mine_level).findViewById(R.id.tv_level)).getText().toString());
        assertEquals("未认证", text(signedIn, R.id.tv_fragment_mine_identifystate));
    }

    @Test
    public void othersPageFollowAndReport() throws Exception {
        twoUsers();
        journal(b);
        dynamic(b);
        mate(b);
        MineTests.signIn(backend, a);
        // A opens B's page by passing B's userId as the extra. B owns one journal, one dynamic and
        // one mate, so the dynamic, mate and tour lists each wait for one row.
        final PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class).putExtra("userId", b.userId)).setup().get();
        TestBackend.idleUntil(() -> text(page, R.id.cb_namensex).equals("B"));
        waitForRows(page, R.id.lv_fragment_personal_dynamic, R.id.lv_fragment_personal_mate_content, R.id.lv_fragment_personal_tour_content);
        // On another user's page the edit-profile button is hidden, and B starts with no fans.
        assertEquals(View.GONE, page.findViewById(R.id.tv_modify_userinfo).getVisibility());
        assertEquals("0", text(page, R.id.tv_activity_personal_page_fansnum));

        // Following B raises the fan count from 0 to 1 and switches the button text. It also
        // stores a Follow from A to B, the only one in this test, and a red message of type FANS
        // addressed to B.
        page.findViewById(R.id.ll_fragment_mine_follow).performClick();
        TestBackend.idleUntil(() -> text(page, R.id.tv_activity_personal_page_fansnum).equals("1"));
        assertEquals("取消关注", text(page, R.id.tv_follow));
        assertEquals(b.userId, backend.store().follows.get(0).favoriteUserId);
        assertEquals(a.userId, backend.store().follows.get(0).userId);
        assertTrue(backend.store().redMessages.stream().anyMatch(m -> NewsApi.FANS.equals(m.type) && m.userId.equals(b.userId)));

        page.findViewById(R.id.iv_more).performClick();
        // The more icon opens a popup window. Its report row opens a dialog of reasons, and
        // tapDialog picks one by its text.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_report).performClick();
        MineTests.tapDialog("色情低俗");
        TestBackend.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The chosen reason is stored as report type 5, with B's user id as the reported
        // reference.
        assertEquals(5, backend.store().reports.get(0).type);
        assertEquals(b.userId, backend.store().reports.get(0).refId);
    }

    @Test
    public void followsAndFans() throws Exception {
        twoUsers();
        backend.store().follows.add(new Follow(a.userId, b.userId, Store.now()));
        MineTests.signIn(backend, a);
        // The follow row opens FollowAndFansActivity on page 0, while the fans row opens the same
        // activity on page 1. With a single Follow from A to B, A's follows list shows B and B's
        // fans list shows A.
        final FollowAndFansActivity follows = open(mineTab(), R.id.ll_fragment_mine_follow, FollowAndFansActivity.class);
        waitForRows(follows, R.id.lv_fragment_personal_follow_content);
        assertEquals("B", ((UserFavoriteWithOwner) list(follows, R.id.lv_fragment_personal_follow_content).getItem(0)).getOwner().getName());
        assertEquals(0, ((android.support.v4.view.ViewPager) follows.findViewById(R.id.vp_activity_followandfans_content)).getCurrentItem());

        // Signing in as B and building a new MainActivity switches user without restarting the
        // backend, so the Follow seeded above is still there.
        MineTests.signIn(backend, b);
        final FollowAndFansActivity fans = open(mineTab(), R.id.ll_fragment_mine_fans, FollowAndFansActivity.class);
        waitForRows(fans, R.id.lv_fragment_personal_fans_content);
        assertEquals("A", ((UserFavoriteWithOwner) list(fans, R.id.lv_fragment_personal_fans_content).getItem(0)).getOwner().getName());
        assertEquals(1, ((android.support.v4.view.ViewPager) fans.findViewById(R.id.vp_activity_followandfans_content)).getCurrentItem());
        pullUpToTheEnd(fans, R.id.lv_fragment_personal_fans_content, fans.getString(R.string.no_more_data));
        // B follows nobody, so the follow page settles at 0 rows. Because count returns -1 before
        // the adapter exists, this waits for the load instead of passing on an empty view.
        TestBackend.idleUntil(() -> count(fans, R.id.lv_fragment_personal_follow_content) == 0);
    }

    @Test
    public void collections() throws Exception {
        twoUsers();
        // A favourites one journal with type 1, one mate with type 2 and one dynamic with type 3.
        // B's favourite of a second journal belongs to B, so each of A's three lists should end
        // with exactly one row.
        backend.store().favourites.add(new Favourite(a.userId, 1, journal(b).journalId, Store.now()));
        backend.store().favourites.add(new Favourite(a.userId, 2, mate(b).jiebanId, Store.now()));
        backend.store().favourites.add(new Favourite(a.userId, 3, dynamic(b).userDynamicId, Store.now()));
        backend.store().favourites.add(new Favourite(b.userId, 1, journal(b).journalId, Store.now()));
        MineTests.signIn(backend, a);
        CollectionsActivity screen = open(mineTab(), R.id.ll_fragment_mine_collections, CollectionsActivity.class);
        waitForRows(screen, R.id.lv_fragment_collectiontour_content, R.id.lv_fragment_collectionmate_content,
                R.id.lv_fragment_collectionstate_content);
        // Only the tour and mate lists are pulled up, and both report the same end-of-data text.
        pullUpToTheEnd(screen, R.id.lv_fragment_collectiontour_content, "已经加载了全部数据");
        pullUpToTheEnd(screen, R.id.lv_fragment_collectionmate_content, "已经加载了全部数据");
    }

    /** Pulls up a list of one row: the next page is empty, so the end is told and the row stays alone. */
    private static void pullUpToTheEnd(Activity a, int id, String told) throws Exception {
        // The reset keeps an earlier toast with the same text from ending the wait before this
        // pull has finished.
        ShadowToast.reset();
        HomeData.pull((PullToRefreshListView) a.findViewById(id), true);
        TestBackend.idleUntil(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 1: the empty page neither adds rows nor clears the one already shown.
        assertEquals(1, count(a, id));
    }

    @Test
    public void myMates() throws Exception {
        twoUsers();
        // A owns one mate and has joined B's with status 1, so each of the two lists on the My
        // Mates screen should reach one row.
        mate(a);
        JiebanPeople joined = new JiebanPeople(mate(b).jiebanId, a.userId);
        joined.status = 1;
        backend.store().jiebanPeople.add(joined);
        MineTests.signIn(backend, a);
        MyMateActivity screen = open(mineTab(), R.id.rl_fragment_mine_mymate, MyMateActivity.class);
        waitForRows(screen, R.id.lv_fragment_mymateme_content, R.id.lv_fragment_mymateother_content);
    }

    @Test
    public void carsAddDefaultDelete() throws Exception {
        twoUsers();
        MineTests.signIn(backend, a);
        MainActivity main = mineTab();
        // The controller is kept so the screen can be paused and resumed later, which is what
        // brings the two added cars into its list. At first the store has no cars and the empty
        // view is shown.
        ActivityController<MyCarsActivity> screen = open(main, main.findViewById(R.id.rl_fragment_mine_mycars), MyCarsActivity.class);
        final MyCarsActivity cars = screen.get();
        final View empty = cars.findViewById(R.id.empty_err);
        TestBackend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        for (String car : new String[]{"速腾", "卡罗拉"}) {
            // Each pass taps the title's right button, follows the Intent to ChooseCarActivity and
            // calls AddCar on that screen with the id paired with the car name.
            View add = ((MyTitle) cars.findViewById(R.id.mt_activity_mycars_title)).getRightBtn();
            open(cars, add, ChooseCarActivity.class).get().AddCar(car.equals("速腾") ? "101" : "102", car);
        }
        // AddCar's requests finish asynchronously, so the store is polled for both cars before the
        // list is resumed.
        TestBackend.idleUntil(() -> backend.store().cars.size() == 2);
        screen.pause().resume();
        final ListView list = (ListView) cars.findViewById(R.id.lv_cars);
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        // first is the first car in the store's iteration order and starts with type 1. After the
        // other row is made default, its type drops to 0 and the list puts that other car first.
        // After that top row is deleted, first is the only car left and its type is back at 1.
        final UserCar first = backend.store().cars.values().iterator().next();
        assertEquals(1, first.type);

        // getView builds a fresh row for position 1, and tap finds the control by its label within
        // that row.
        MineTests.tap(list.getAdapter().getView(1, null, list), "默认");
        TestBackend.idleUntil(() -> first.type == 0 && ((com.dordelor.travelnotes.model.UserCar) list.getAdapter().getItem(0)).getCar().equals("卡罗拉"));
        // Deleting asks for confirmation in an AlertDialog; the positive button has to be pressed
        // before anything is removed from the store.
        MineTests.tap(list.getAdapter().getView(0, null, list), "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> backend.store().cars.size() == 1 && list.getAdapter().getCount() == 1);
        assertEquals(1, first.type);
    }

    @Test
    public void editedProfileShowsOnMyPage() throws Exception {
        twoUsers();
        MineTests.signIn(backend, a);
        MainActivity main = mineTab();
        // From the Mine row, the personal page is the signed-in user's own, so the collect and
        // chat bar is hidden while the edit button is shown.
        ActivityController<PersonalPageActivity> page = open(main, main.findViewById(R.id.rl_fragment_mine_personalpage), PersonalPageActivity.class);
        final PersonalPageActivity mine = page.get();
        TestBackend.idleUntil(() -> text(mine, R.id.cb_namensex).equals("A"));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_activity_personal_page_collchats).getVisibility());
        mine.findViewById(R.id.tv_modify_userinfo).performClick();
        // The edit screen is started for a result; its Intent is used to build
        // SetPersonalInfoActivity, which editAll then drives.
        ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(SetPersonalInfoActivity.class, edit.intent).setup().get();
        editAll(screen);

        // The edit screen's result intent, which editAll checks carries modify=true, is handed
        // back to the page. The resume that follows is when the page is expected to show the new
        // name, area and sex.
        shadowOf(mine).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        page.pause().resume();
        TestBackend.idleUntil(() -> text(mine, R.id.cb_namensex).equals("阿甲"));
        assertEquals("浙江省", text(mine, R.id.tv_activity_personal_page_district));
        // After the sex was set to 2 in editAll, the name-and-sex checkbox reads unchecked.
        assertFalse(((CheckBox) mine.findViewById(R.id.cb_namensex)).isChecked());
    }

    @Test
    public void logOutReturnsMineToLoggedOut() throws Exception {
        twoUsers();
        MineTests.signIn(backend, a);
        // The controller is kept so that, after logging out in settings, pausing and resuming
        // refreshes the same Mine tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity tab = main.get();
        tab.findViewById(R.id.tv_main_mine).performClick();
        TestBackend.idleUntil(() -> text(tab, R.id.tv_fragment_mine_name).equals("A"));
        final SettingsActivity settings = open(tab, R.id.rl_fragment_mine_settings, SettingsActivity.class);
        // Quitting needs the dialog's confirm button. The settings screen then finishes, the
        // store's tokens are emptied, LoginActivity is started and the chat client's current user
        // is empty.
        settings.findViewById(R.id.btn_activity_settings_quit).performClick();
        MineTests.tapDialog("确定");
        TestBackend.idleUntil(settings::isFinishing);
        assertTrue(backend.store().tokens.isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(EMClient.getInstance().getCurrentUser().isEmpty());
        // On resume the Mine tab shows the logged-out label and a follow count of 0.
        main.pause().resume();
        assertEquals("登录/注册", text(tab, R.id.tv_fragment_mine_name));
        assertEquals("0", text(tab, R.id.tv_fragment_mine_follows));
    }

    @Test
    public void identitySentShowsPending() throws Exception {
        twoUsers();
        MineTests.signIn(backend, a);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity tab = main.get();
        tab.findViewById(R.id.tv_main_mine).performClick();
        TestBackend.idleUntil(() -> text(tab, R.id.tv_fragment_mine_identifystate).equals("未认证"));
        final MyIdentifyActivity screen = open(tab, R.id.rl_fragment_mine_myidentity, MyIdentifyActivity.class);
        ((EditText) screen.findViewById(R.id.et_activity_myidentify_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_activity_myidentify_number)).setText("330102199001011234");
        // Submitting without a photo is refused at once with a toast, before any request, so no
        // wait is needed.
        screen.findViewById(R.id.btn_activity_myidentify_submit).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        MineTests.pickImage(screen, screen.findViewById(R.id.iv_activity_myidentify_photo));
        screen.findViewById(R.id.btn_activity_myidentify_submit).performClick();
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals("张三", a.realName);
        // The stored image URL holds "/files/" followed by the store's file key, and 7 is the
        // length of "/files/". For example, ".../files/k" yields "k", which must be a key in the
        // store's files.
        assertTrue(backend.store().files.containsKey(a.idCardImageUrl.substring(a.idCardImageUrl.indexOf("/files/") + 7)));
        main.pause().resume();
        // After resume the identify state changes from unverified to pending, read back from the
        // server.
        TestBackend.idleUntil(() -> text(tab, R.id.tv_fragment_mine_identifystate).equals("认证中"));
    }

    @Test
    public void renameAndDeleteFootprints() throws Exception {
        twoUsers();
        // Two footprints owned by A share the same point, so their rows differ only in title.
        for (String title : new String[]{"西湖", "灵隐寺"}) {
            Footprint f = new Footprint();
            f.footprintId = backend.store().newId();
            f.userId = a.userId;
            f.title = title;
            f.createTime = Store.now();
            f.footprintPoint.name = "杭州";
            f.footprintPoint.longitude = 120.15;
            f.footprintPoint.latitude = 30.25;
            backend.store().footprints.put(f.footprintId, f);
        }
        MineTests.signIn(backend, a);
        final Activity screen = open(mineTab(), R.id.rl_fragment_mine_myfootprint, MyFootPrintActivity.class);
        TestBackend.idleUntil(() -> count(screen, R.id.lv_activity_myfootprint_content) == 2);
        final ListAdapter list = list(screen, R.id.lv_activity_myfootprint_content);
        assertEquals(2, list.getCount());

        // getView builds row 0 outside any shown list. It holds the second title added, and its
        // edit and delete controls are used below.
        View row = list.getView(0, null, new ListView(screen));
        EditText title = (EditText) row.findViewById(R.id.tv_item_myfootprint_title);
        assertEquals("灵隐寺", title.getText().toString());
        // Coordinates are shown with a prefix: longitude 120.15 becomes "E120.15" and latitude
        // 30.25 becomes "N30.25".
        assertEquals("E120.15", ((TextView) row.findViewById(R.id.tv_item_myfootprint_longitude)).getText().toString());
        assertEquals("N30.25", ((TextView) row.findViewById(R.id.tv_item_myfootprint_latitude)).getText().toString());
        // An empty title on Done is refused with a toast; a non-empty one is sent to the backend.
        title.setText("");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("足迹名称不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("飞来峰");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // renamed is the store's second footprint in iteration order, the one whose title the
        // rename of row 0 is expected to change.
        final Footprint renamed = backend.store().footprints.values().toArray(new Footprint[0])[1];
        TestBackend.idleUntil(() -> renamed.title.equals("飞来峰"));

        // The delete icon on the same row asks for confirmation. After it, the adapter drops to
        // one row and the id is gone from the store.
        row.findViewById(R.id.iv_item_myfootprint_del).performClick();
        MineTests.tapDialog("确定");
        TestBackend.idleUntil(() -> list.getCount() == 1);
        assertFalse(backend.store().footprints.containsKey(renamed.footprintId));
    }

    private static void pickWheel(int index) {
        // Picks an entry of the wheel dialog shown last by simulating an item click at index,
        // passed as both position and id. A wheel dialog must already be showing, or the lookup
        // fails.
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_dialog_wheel_content);
        wheel.performItemClick(null, index, index);
    }

    /** The edit screen: name (an empty one refused), sex, area, avatar and background. */
    private void editAll(Activity screen) throws Exception {
        EditText name = (EditText) screen.findViewById(R.id.et_setpersonalinfo_name);
        // A single space is refused like an empty name, so the name is trimmed before the check.
        name.setText(" ");
        screen.findViewById(R.id.tv_setpersonalinfo_name_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("阿甲");
        screen.findViewById(R.id.tv_setpersonalinfo_name_save).performClick();
        TestBackend.idleUntil(() -> a.name.equals("阿甲"));

        screen.findViewById(R.id.rl_setpersonalinfo_sex).performClick();
        // Index 1 of the sex wheel is saved on the server as sex 2.
        pickWheel(1);
        TestBackend.idleUntil(() -> a.sex == 2);
        screen.findViewById(R.id.rl_setpersonalinfo_area).performClick();
        // Index 10 of the area wheel is saved with both an area name and an area code.
        pickWheel(10);
        TestBackend.idleUntil(() -> "浙江省".equals(a.areaName));
        assertEquals("330000", a.area);

        // Each picked image uploads one file. Waiting for 1 and then 2 stored files keeps the
        // uploads in order, and the URLs must then point under the head and background folders.
        MineTests.pickImage(screen, screen.findViewById(R.id.rl_setpersonalinfo_head));
        TestBackend.idleUntil(() -> backend.store().files.size() == 1);
        MineTests.pickImage(screen, screen.findViewById(R.id.rl_setpersonalinfo_bg));
        TestBackend.idleUntil(() -> backend.store().files.size() == 2);
        assertTrue(a.headURL.startsWith(backend.url() + "/files/head/"));
        assertTrue(a.imageUrl.startsWith(backend.url() + "/files/background/"));
        // modify=true in the result intent is what the personal page receives back from this
        // screen.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("modify", false));
    }

}
