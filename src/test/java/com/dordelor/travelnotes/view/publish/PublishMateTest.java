/*
 * Covers the two-step mate flow and its refusal. The first test fills step 1 with dates, title,
 * description, three places from the place search, a car from ChooseCarActivity and a tag. It sets
 * a sex requirement on step 2, then checks both the stored Jieban and the list the Mate tab
 * requests. The second test seeds an open mate for the same user and shows step 2 is refused with
 * its end date quoted. After the tokens are cleared, a second try ends with no win dialog. Result
 * screens are built with Robolectric from the intent the caller asked for, and their results are
 * fed back through receiveResult.
 */
package com.dordelor.travelnotes.view.publish;

import static com.dordelor.travelnotes.TestBackend.call;

import static com.dordelor.travelnotes.view.publish.Publishing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.model.JiebanWithCountNOwnerNPoints;
import com.dordelor.travelnotes.network.request.MateRequestHelper;
import com.dordelor.travelnotes.network.response.mate.SearchMate;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.publish.mate.PublishMate2Activity;
import com.dordelor.travelnotes.view.publish.tour.ChooseCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Jieban;
import backend.Store;

import java.util.Collections;

/**
 * A mate published in two steps from MainActivity's "+", with places from the place search,
 * a car from the catalogue, a tag and a requirement, then found in the Mate tab's list (through the
 * request the tab makes).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMateTest {

    @Test
    public void publishMateInTwoSteps() throws Exception {
        Backend backend = TestBackend.start();
        Store.User user = logIn(backend);
        Activity step1 = fromAddMenu("结伴");
        // Both dates become 1 January 2031 through the date helper below.
        date(step1, R.id.date1, 2031);
        date(step1, R.id.date2, 2031);
        // Pressing publish with no title yet must stop on step 1 with the toast checked next.
        titleRight(step1, R.id.title);
        assertEquals("请设置题目", ShadowToast.getTextOfLatestToast());

        type(step1, R.id.tour_title, "一起去黄山");
        type(step1, R.id.desc, "自驾，AA");
        place(step1, R.id.tv_activity_publish_tour_step1_startAddress, "西湖");
        place(step1, R.id.tv_activity_publish_tour_step1_stopAddress, "黄山");
        place(step1, R.id.tourLine, "夫子庙");
        step1.findViewById(R.id.car).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(step1).getNextStartedActivityForResult();
        // Built from the intent step 1 asked for, so the chooser sees the same extras as a real
        // launch.
        ChooseCarActivity chooser = Robolectric.buildActivity(ChooseCarActivity.class, asked.intent).setup().get();
        final ListView series = (ListView) chooser.findViewById(R.id.listview2);
        // The car catalogue loads asynchronously; the list has no adapter until it arrives.
        TestBackend.idleUntil(() -> series.getAdapter() != null);
        View maker = series.getAdapter().getView(0, null, series);
        ((ViewGroup) maker.findViewById(R.id.tf_item_car_2_tags)).getChildAt(0).performClick();
        // Passes the chooser's result code and intent to step 1 as if the chooser had finished and
        // returned.
        shadowOf(step1).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ((ViewGroup) step1.findViewById(R.id.tcv_activity_publish_mate_1_tags)).getChildAt(0).performClick();
        titleRight(step1, R.id.title);

        // With a title now set, the second press starts step 2, which open builds from the started
        // intent.
        Activity step2 = open(step1);
        step2.findViewById(R.id.layout_sex).performClick();
        // The assertion below expects this choice to be stored as require.sex 2.
        tapInDialog("女");
        titleRight(step2, R.id.title);
        assertEquals("结伴发布成功", winText());
        // Only one mate is stored in this test, so the first value is the one just published.
        Jieban mate = backend.store().jiebans.values().iterator().next();
        assertEquals(user.userId + " 驴友 2", mate.userId + " " + mate.tags.get(0).text + " " + mate.require.sex);
        SearchMate tab = call(cb -> MateRequestHelper.getInstance().searchMateFirst(null, cb));
        JiebanWithCountNOwnerNPoints listed = tab.getJiebanList().get(0);
        // The place names are the full names the place search returned for each keyword, e.g. "西湖"
        // becomes "杭州西湖".
        assertEquals("一起去黄山 杭州西湖 黄山风景区 奥迪A4L 南京夫子庙", listed.getTitle() + " " + listed.getBeginPosition()
                + " " + listed.getEndPosition() + " " + listed.getCar() + " " + listed.getPointListText());
    }

    @Test
    public void anOpenMateHoldsBackTheNextOne() throws Exception {
        Backend backend = TestBackend.start();
        Store.User user = logIn(backend);
        // An existing mate of the same user, ending on 2031-01-05, which the backend treats as
        // still open.
        Jieban open = new Jieban();
        open.jiebanId = backend.store().newId();
        open.userId = Integer.parseInt(user.userId);
        open.endDate = "2031-01-05";
        backend.store().jiebans.put(open.jiebanId, open);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("title", "再约一次");
        // Starts step 2 directly with only a title in the bundle, skipping step 1.
        PublishMate2Activity.start(main, bundle);
        Activity step2 = open(main);
        titleRight(step2, R.id.title);
        assertEquals("结伴发布失败", winText());
        // The refusal dialog quotes the open mate's end date.
        assertEquals("请在2031-01-05之后发布", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_find)).getText());
        // Still the seeded mate alone: the refused publish stored nothing.
        assertEquals(1, backend.store().jiebans.size());

        // Reports step 2 as the top activity of the only running task, so any check of which
        // screen is in front finds it.
        ActivityManager.RunningTaskInfo shown = new ActivityManager.RunningTaskInfo();
        shown.topActivity = step2.getComponentName();
        shadowOf((ActivityManager) step2.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(shown));
        // With no tokens left, the next request is no longer authorised.
        backend.store().tokens.clear();
        titleRight(step2, R.id.title);
        // Waits until the latest dialog has been closed.
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog is not a win or failure dialog, since it has no headline view.
        assertNull("no dialog after a refusal", ShadowDialog.getLatestDialog().findViewById(R.id.tv_win));
    }

    /** Picks 1 January of year in the date dialog the view opens. */
    private static void date(Activity a, int viewId, int year) {
        // The view opens a DatePickerDialog, taken as the latest dialog.
        a.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January in the DatePicker API, so this sets 1 January of the given year.
        dialog.updateDate(year, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks the positive button posted, so the chosen date reaches the view
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
