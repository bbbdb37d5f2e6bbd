/*
 * Each test seeds a tour and opens its details page, which renders the tour in a WebView loaded
 * from the backend's journal URL. The tests act on native buttons, the title bar's popup, and the
 * bridge object "awv" the app registers on the WebView. Results are checked in the store, the
 * WebView's reloads and loaded URLs, toasts, and started activities. The fields b and tour are
 * shared by the helpers, so every test sets b before open() or pageUrl() is called.
 */
package com.dordelor.travelnotes.home;

import static com.dordelor.travelnotes.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.customView.TourDetaisCommentItem.CommentClickDialog;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.home.AllToursActivity;
import com.dordelor.travelnotes.view.home.TourDetailsActivity;
import com.dordelor.travelnotes.view.mine.PersonalPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import app.notes.travel.baselibrary.myView.title.MyTitle;
import backend.Backend;
import backend.Journal;
import backend.Store;
import backend.UserEvaluate;

/**
 * A tour opened from Home: comment (and the page's comment bridge), like, collect,
 * report, share, and the author's delete that takes the tour out of All tours.
 */
@RunWith(RobolectricTestRunner.class)
public class TourDetailsTest {

    /**
     * Assigned at the start of each test, since pageUrl() and open() read it.
     */
    private Backend b;
    /**
     * Set by open() or by the test itself, and read by pageUrl() and the assertions.
     */
    private Journal tour;

    /**
     * Seeds the tour with one like and a second tour, opens Home, and taps the first tour slot's
     * image. The helper returns once the details WebView has loaded the tour's page URL.
     */
    private TourDetailsActivity open(Store.User owner) throws Exception {
        tour = HomeData.tour(b, owner, "川西自驾", "第一天");
        tour.likeCount = 1;
        HomeData.tour(b, owner, "海南环岛", "椰林");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> HomeData.shows(main.findViewById(R.id.include_tour_1), "川西自驾"));
        main.findViewById(R.id.include_tour_1).findViewById(R.id.img).performClick();
        TourDetailsActivity details = HomeData.next(main, TourDetailsActivity.class);
        idleUntil(() -> pageUrl().equals(shadowOf(web(details)).getLastLoadedUrl()));
        return details;
    }

    /**
     * For example, with a journal id of 7 this gives <backend url>/journal?journalId=7. The tests
     * also fetch this URL with HomeData.get to read the page the server renders.
     */
    private String pageUrl() {
        return b.url() + "/journal?journalId=" + tour.journalId;
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.webview);
    }

    private static View more(Activity a) {
        ((MyTitle) a.findViewById(R.id.mt_activity_tourdetails_title)).getRightBtn().performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** What the page does when a comment or an avatar is tapped: calls the app's bridge "awv". */
    private static void bridge(WebView web, String name, Object... args) throws Exception {
        // Throws a NullPointerException if the app has not registered "awv" on this WebView.
        Object awv = shadowOf(web).getJavascriptInterface("awv");
        // Every public method with that name is invoked with the same arguments. If an overload's
        // parameters do not match, invoke throws IllegalArgumentException.
        for (Method m : awv.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(awv, args);
            }
        }
    }

    @Test
    public void commentOnTour() throws Exception {
        b = TestBackend.start();
        Store.User ann = HomeData.login(b, "Ann");
        Store.User bob = b.store().newUser("Bob");
        final TourDetailsActivity details = open(bob);
        // The comment entry reveals the comment bar.
        details.findViewById(R.id.ll_comment).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_comment).getVisibility());
        details.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", HomeData.toast());
        ((EditText) details.findViewById(R.id.et_comment)).setText("好美的风景");
        details.findViewById(R.id.btn_send).performClick();
        // A sent comment makes the WebView reload once, and the rendered page then contains it.
        idleUntil(() -> shadowOf(web(details)).getReloadInvocations() == 1);
        assertTrue(HomeData.get(pageUrl()).contains("好美的风景"));
        assertEquals(1, tour.evaCount);

        WebView web = web(details);
        // Signals the start of a page load through the app's WebViewClient before the bridge is
        // called, as a real page load would.
        shadowOf(web).getWebViewClient().onPageStarted(web, pageUrl(), null);
        // The avatar bridge opens that user's personal page with their userId.
        bridge(web, "personalPage", bob.userId);
        Intent page = shadowOf(details).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(bob.userId, page.getStringExtra("userId"));
        // Ann's comment is the only evaluate in the store at this point.
        UserEvaluate mine = b.store().evaluates.values().iterator().next();
        // The arguments name Bob and a comment id of "1", so Delete is refused: Ann may delete
        // only her own comments.
        bridge(web, "commentItem", bob.userId, "1", 0, "Bob");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CommentClickDialog dialog = (CommentClickDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete).performClick();
        assertEquals("只能删除自己的评论", HomeData.toast());
        bridge(web, "commentItem", ann.userId, mine.userEvaluateId + "", 0, "Ann");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicks Delete on the dialog object fetched above, now opened for Ann's own comment, then
        // confirms. The store empties and the page reloads a second time.
        dialog.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> b.store().evaluates.isEmpty() && shadowOf(web(details)).getReloadInvocations() == 2);
        assertFalse(HomeData.get(pageUrl()).contains("好美的风景"));
    }

    @Test
    public void likeCollectAndReportTour() throws Exception {
        b = TestBackend.start();
        HomeData.login(b, "Ann");
        final TourDetailsActivity details = open(b.store().newUser("Bob"));
        // Liking tells the page through a javascript: URL and raises the tour's likes from 1 to 2.
        // The second tap takes the like back.
        details.findViewById(R.id.ll_isLike).performClick();
        idleUntil(() -> "javascript:journalZan()".equals(shadowOf(web(details)).getLastLoadedUrl()));
        assertEquals(2, tour.likeCount);
        details.findViewById(R.id.ll_isLike).performClick();
        idleUntil(() -> tour.likeCount == 1);

        View pop = more(details);
        pop.findViewById(R.id.ll_collection).performClick();
        idleUntil(() -> "收藏成功,请在我的收藏中查看".equals(HomeData.toast()));
        assertEquals(1, b.store().favourites.size());
        // The same popup's label switches to 取消收藏 after collecting.
        assertEquals("取消收藏", ((TextView) pop.findViewById(R.id.tv_pop_more_collection)).getText().toString());
        pop.findViewById(R.id.ll_report).performClick();
        HomeData.tapInDialog("侵权");
        idleUntil(() -> "举报成功".equals(HomeData.toast()));
        // The reason picked from the sheet is stored as the report's content.
        assertEquals("侵权", b.store().reports.get(0).content);
    }

    @Test
    public void likeAndReportACommentFromItsDialog() throws Exception {
        b = TestBackend.start();
        HomeData.login(b, "Ann");
        Store.User cat = b.store().newUser("Cat");
        final TourDetailsActivity details = open(b.store().newUser("Bob"));
        // A type 1 comment by Cat on the tour is written straight into the store after the page
        // has opened. The bridge call needs only its id.
        UserEvaluate said = new UserEvaluate();
        said.userEvaluateId = b.store().newId();
        said.type = 1;
        said.toId = tour.journalId;
        said.userId = cat.userId;
        said.content = "同去";
        b.store().evaluates.put(said.userEvaluateId, said);
        WebView web = web(details);
        shadowOf(web).getWebViewClient().onPageStarted(web, pageUrl(), null);
        bridge(web, "commentItem", cat.userId, said.userEvaluateId + "", 0, "Cat");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_isliks).performClick();
        idleUntil(() -> b.store().likes.size() == 1);
        // The dialog's like is stored as type 4, pointing at the comment.
        assertEquals(4, b.store().likes.get(0).type);
        assertEquals(said.userEvaluateId, b.store().likes.get(0).toId);

        // The bridge is called again, because the report needs the comment dialog shown anew.
        bridge(web, "commentItem", cat.userId, said.userEvaluateId + "", 0, "Cat");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        HomeData.tapInDialog("侵权");
        idleUntil(() -> "举报成功".equals(HomeData.toast()));
        // The report names Cat, the comment's author, as the reported user.
        assertEquals(cat.userId, b.store().reports.get(0).beUserId);
    }

    @Test
    public void moreTappedBeforeTheDetailsArrive() throws Exception {
        b = TestBackend.start();
        HomeData.login(b, "Ann");
        tour = HomeData.tour(b, b.store().newUser("Bob"), "川西自驾", "第一天");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourDetailsActivity.class)
                .putExtra("journalId", tour.journalId + "");
        // Only create() is run, so the details have not arrived when More is first tapped. That
        // early tap must not throw.
        final TourDetailsActivity details = Robolectric.buildActivity(TourDetailsActivity.class, intent).create().get();
        final View moreButton = ((MyTitle) details.findViewById(R.id.mt_activity_tourdetails_title)).getRightBtn();
        moreButton.performClick();
        // Keeps tapping More until a popup shows, which happens once the details are in.
        idleUntil(() -> {
            moreButton.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
    }

    @Test
    public void shareTour() throws Exception {
        b = TestBackend.start();
        HomeData.login(b, "Ann");
        TourDetailsActivity details = open(b.store().newUser("Bob"));
        more(details).findViewById(R.id.ll_share).performClick();
        idleUntil(() -> "分享成功".equals(HomeData.toast()));
        // A share raises the tour's share count to 1.
        assertEquals(1, tour.shareCount);
    }

    @Test
    public void authorDeletesTour() throws Exception {
        b = TestBackend.start();
        Store.User ann = HomeData.login(b, "Ann");
        // Ann is the author here. open() seeds two tours, and All tours lists each as a hot tour
        // and again as a stored tour: 2 + 2 = 4 rows.
        open(ann);
        AllToursActivity all = Robolectric.buildActivity(AllToursActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) all.findViewById(R.id.lv_activity_alltours_content);
        idleUntil(() -> HomeData.rows(list) == 4);
        HomeData.row(list, 0).findViewById(R.id.img).performClick();
        // Row 0 starts the details for a result, and the details screen is built from that Intent.
        ShadowActivity.IntentForResult started = shadowOf(all).getNextStartedActivityForResult();
        Intent opened = started.intent;
        final TourDetailsActivity details = Robolectric.buildActivity(TourDetailsActivity.class, opened).setup().get();
        idleUntil(() -> shadowOf(web(details)).getLastLoadedUrl() != null);
        View pop = more(details);
        // The author's popup hides Collect.
        assertEquals(View.GONE, pop.findViewById(R.id.ll_collection).getVisibility());
        pop.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(details::isFinishing);
        // One of the two tours is left after the delete.
        assertEquals(1, b.store().journals.size());
        // The two activities were built separately, so the details' result is passed to All tours
        // by calling its onActivityResult through reflection, with the original request code. The
        // list then reloads to 4 − 1 = 3 rows.
        Method result = AllToursActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(all, started.requestCode, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals(3, HomeData.rows(list));
    }
}
