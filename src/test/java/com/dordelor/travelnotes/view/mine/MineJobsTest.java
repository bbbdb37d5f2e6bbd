package com.dordelor.travelnotes.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.customView.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Footprint;
import backend.Store;

/**
 * Mi1-Mi11, the mine jobs, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private static ListAdapter adapter(Activity a, int id) {
        ListAdapter adapter = ((ListView) ((PullToRefreshListView) a.findViewById(id)).getRefreshableView()).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void renameAndDeleteFootprints() throws Exception {
        final Backend backend = TestBackend.start();
        Store.User a = MineTests.user(backend, "A", "13800000001");
        for (String title : new String[]{"西湖", "灵隐寺"}) {
            Footprint f = new Footprint();
            f.footprintId = backend.store().newId();
            f.userId = a.userId;
            f.title = title;
            f.createTime = Store.now();
            f.footprintPoint.name = "杭州";
            backend.store().footprints.put(f.footprintId, f);
        }
        MineTests.signIn(backend, a);
        final Activity screen = Robolectric.buildActivity(MyFootPrintActivity.class).setup().get();
        TestBackend.idleUntil(() -> adapter(screen, R.id.lv_activity_myfootprint_content) != null);
        final ListAdapter list = adapter(screen, R.id.lv_activity_myfootprint_content);
        assertEquals(2, list.getCount());

        View row = list.getView(0, null, new ListView(screen));
        EditText title = (EditText) row.findViewById(R.id.tv_item_myfootprint_title);
        assertEquals("灵隐寺", title.getText().toString());
        title.setText("");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("足迹名称不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("飞来峰");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final Footprint renamed = backend.store().footprints.values().toArray(new Footprint[0])[1];
        TestBackend.idleUntil(() -> renamed.title.equals("飞来峰"));

        row.findViewById(R.id.iv_item_myfootprint_del).performClick();
        MineTests.tapDialog("确定");
        TestBackend.idleUntil(() -> list.getCount() == 1);
        assertFalse(backend.store().footprints.containsKey(renamed.footprintId));
    }

    @Test
    public void sendIdentityForReview() throws Exception {
        final Backend backend = TestBackend.start();
        final Store.User a = backend.store().newUser("A");
        MineTests.signIn(backend, a);
        Bundle bundle = new Bundle();
        bundle.putString("idCardNo", "");
        bundle.putString("realName", "");
        bundle.putInt("idCardState", 1);
        final Activity screen = Robolectric.buildActivity(MyIdentifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyIdentifyActivity.class).putExtras(bundle)).setup().get();
        ((EditText) screen.findViewById(R.id.et_activity_myidentify_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_activity_myidentify_number)).setText("330102199001011234");
        screen.findViewById(R.id.btn_activity_myidentify_submit).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        MineTests.pickImage(screen, screen.findViewById(R.id.iv_activity_myidentify_photo));
        screen.findViewById(R.id.btn_activity_myidentify_submit).performClick();
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals(2, a.idCardStatus);
        assertEquals("张三", a.realName);
        assertEquals("330102199001011234", a.idCardNo);
        assertTrue(backend.store().files.containsKey(a.idCardImageUrl.substring(a.idCardImageUrl.indexOf("/files/") + 7)));
    }

    private static void pickWheel(int index) {
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_dialog_wheel_content);
        wheel.performItemClick(null, index, index);
    }

    /** Mi3 on the edit screen: name (an empty one refused), sex, area, avatar and background. */
    static void editAll(final Backend backend, final Store.User a, Activity screen) throws Exception {
        EditText name = (EditText) screen.findViewById(R.id.et_setpersonalinfo_name);
        name.setText(" ");
        screen.findViewById(R.id.tv_setpersonalinfo_name_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("阿甲");
        screen.findViewById(R.id.tv_setpersonalinfo_name_save).performClick();
        TestBackend.idleUntil(() -> a.name.equals("阿甲"));

        screen.findViewById(R.id.rl_setpersonalinfo_sex).performClick();
        pickWheel(1);
        TestBackend.idleUntil(() -> a.sex == 2);
        screen.findViewById(R.id.rl_setpersonalinfo_area).performClick();
        pickWheel(10);
        TestBackend.idleUntil(() -> "浙江省".equals(a.areaName));
        assertEquals("330000", a.area);

        MineTests.pickImage(screen, screen.findViewById(R.id.rl_setpersonalinfo_head));
        TestBackend.idleUntil(() -> backend.store().files.size() == 1);
        MineTests.pickImage(screen, screen.findViewById(R.id.rl_setpersonalinfo_bg));
        TestBackend.idleUntil(() -> backend.store().files.size() == 2);
        assertTrue(a.headURL.startsWith(backend.url() + "/files/head/"));
        assertTrue(a.imageUrl.startsWith(backend.url() + "/files/background/"));
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("modify", false));
    }
}
