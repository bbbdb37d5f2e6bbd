/*
 * Opens a dynamic either from the Home circle slot or straight from an Intent, then drives the
 * comment list, the comment box, and the title bar's popup. Comments are put into the store by
 * hand, and the test checks the row counts and the backend records. The second test then logs in
 * as the author to check the delete path.
 */
package com.dordelor.travelnotes.home;

import static com.dordelor.travelnotes.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.home.DynamicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import backend.Backend;
import backend.Store;
import backend.UserDynamic;
import backend.UserEvaluate;

/**
 * A dynamic opened from Home: its comments twenty a page with the next page at the
 * bottom, commenting, like, collect, report, and the author's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsTest {

    /**
     * Returns 0 while the list has no adapter yet, so idleUntil can poll before the first page
     * arrives.
     */
    private static int rows(DynamicDetailsActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_activity_matedetails_comment);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Taps the title's right button and returns the content of the latest popup window Robolectric
     * saw. Callers look up the popup's entries in that view.
     */
    private static View more(DynamicDetailsActivity a) {
        ((MyTitle) a.findViewById(R.id.mt_activity_circle_details_title)).getRightBtn().performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The dynamic passed in must be the newest public one, because it is expected in the first
     * circle slot. The helper waits until the details title shows its content, which means the
     * details have loaded.
     */
    private static DynamicDetailsActivity openFromHome(Backend b, Store.User bob, final UserDynamic d) throws Exception {
        HomeData.tour(b, bob, "川西自驾", "");
        HomeData.tour(b, bob, "海南环岛", "");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> HomeData.shows(main.findViewById(R.id.include_circle_1), d.content));
        main.findViewById(R.id.include_circle_1).performClick();
        final DynamicDetailsActivity details = HomeData.next(main, DynamicDetailsActivity.class);
        idleUntil(() -> HomeData.shows(details.findViewById(R.id.title), d.content));
        return details;
    }

    @Test
    public void commentsPageAndComment() throws Exception {
        Backend b = TestBackend.start();
        HomeData.login(b, "Ann");
        Store.User bob = b.store().newUser("Bob");
        UserDynamic d = HomeData.dynamic(b, bob, "到西湖了", 0);
        // Adds 25 comments of type 3 pointing at the dynamic, written straight into the store.
        for (int i = 0; i < 25; i++) {
            UserEvaluate e = new UserEvaluate();
            e.userEvaluateId = b.store().newId();
            e.type = 3;
            e.toId = d.userDynamicId;
            e.userId = bob.userId;
            e.content = "评论" + i;
            e.createTime = Store.now();
            b.store().evaluates.put(e.userEvaluateId, e);
        }
        // Comments put into the store by hand do not move the dynamic's counter, so it is set to
        // 25 here.
        d.evaCount = 25;
        final DynamicDetailsActivity details = openFromHome(b, bob, d);
        // The first page holds twenty comments.
        idleUntil(() -> rows(details) == 20);
        ScrollView scroll = (ScrollView) details.findViewById(R.id.scroll_base);
        // Scrolling to the bottom of the scroll view's content loads the next page: 20 + 5 = 25
        // rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        idleUntil(() -> rows(details) == 25);

        // Sending with an empty box is refused with a toast before any request is made.
        details.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", HomeData.toast());
        ((EditText) details.findViewById(R.id.et_comment)).setText("加油");
        details.findViewById(R.id.btn_send).performClick();
        // The count label goes from 25 to 26 after the new comment.
        idleUntil(() -> "评论 26".equals(((TextView) details.findViewById(R.id.tv_activity_matedetails_comment)).getText().toString()));
        // After sending, the list holds 20 rows rather than 26.
        assertEquals(20, rows(details));
        // The new comment is among the rows shown.
        assertTrue(HomeData.shows(details.findViewById(R.id.lv_activity_matedetails_comment), "加油"));
    }

    @Test
    public void likeCollectReportAndDelete() throws Exception {
        Backend b = TestBackend.start();
        HomeData.login(b, "Ann");
        Store.User bob = b.store().newUser("Bob");
        final UserDynamic d = HomeData.dynamic(b, bob, "到西湖了", 0);
        DynamicDetailsActivity details = openFromHome(b, bob, d);
        // The like label reads 1 right after the tap. The backend's counter is awaited separately
        // on the next lines.
        details.findViewById(R.id.cb_like).performClick();
        assertEquals("1", ((TextView) details.findViewById(R.id.like)).getText().toString());
        idleUntil(() -> d.likeCount == 1);
        more(details).findViewById(R.id.ll_collection).performClick();
        idleUntil(() -> "收藏成功，可在我的收藏中查看".equals(HomeData.toast()));
        // The favourite record points at the dynamic.
        assertEquals(d.userDynamicId, b.store().favourites.get(0).toId);
        more(details).findViewById(R.id.ll_report).performClick();
        HomeData.tapInDialog("色情低俗");
        idleUntil(() -> "举报成功".equals(HomeData.toast()));
        // The report picked from the sheet is stored with type 3.
        assertEquals(3, b.store().reports.get(0).type);

        // Switches the app's login to Bob, so the same dynamic opens as his own.
        HomeData.loginAs(b, bob);
        // This opens the screen straight from the extras userId and dynamicId rather than from
        // Home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class);
        intent.putExtra("userId", bob.userId);
        intent.putExtra("dynamicId", d.userDynamicId);
        final DynamicDetailsActivity own = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        idleUntil(() -> HomeData.shows(own.findViewById(R.id.title), d.content));
        View pop = more(own);
        // The author's popup hides Report.
        assertEquals(View.GONE, pop.findViewById(R.id.ll_report).getVisibility());
        pop.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the delete is done.
        idleUntil(own::isFinishing);
        assertTrue(b.store().dynamics.isEmpty());
        // The result Intent carries needrefresh=true for the screen that opened it.
        assertTrue(shadowOf(own).getResultIntent().getBooleanExtra("needrefresh", false));
    }
}
