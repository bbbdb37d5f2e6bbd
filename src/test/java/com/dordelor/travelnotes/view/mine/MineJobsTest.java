package com.dordelor.travelnotes.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
