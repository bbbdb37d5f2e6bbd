/*
 * Runs SearchTourActivity first with no word and then with a word from one tour's title, and
 * checks the toast, the results list, and the saved history. A second instance built from the same
 * Intent then shows the saved word and loads the hot words from the backend.
 */
package com.dordelor.travelnotes.home;

import static com.dordelor.travelnotes.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.utils.MySharedpreferences;
import com.dordelor.travelnotes.view.home.SearchTourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import backend.Backend;
import backend.Store;

/**
 * A word of a tour's title finds it, an empty search is refused with the code's message, the
 * word stays in the history and becomes a hot word.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTourTest {

    @Test
    public void searchFindsTourAndKeepsTheWord() throws Exception {
        Backend b = TestBackend.start();
        Store.User ann = HomeData.login(b, "Ann");
        HomeData.tour(b, ann, "川西自驾十日", "");
        HomeData.tour(b, ann, "海南环岛", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTourActivity.class);
        SearchTourActivity search = Robolectric.buildActivity(SearchTourActivity.class, intent).setup().get();
        // The button with id right starts the search, and without a word it shows the toast below.
        search.findViewById(R.id.right).performClick();
        assertEquals("请输入搜索内容", HomeData.toast());

        ((EditText) search.findViewById(R.id.et_activity_search_mate_search)).setText("川西");
        search.findViewById(R.id.right).performClick();
        final PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.rl_activity_search_mate_result);
        // The test waits for two rows, then only checks that the tour whose title holds the word
        // is among them.
        idleUntil(() -> HomeData.rows(list) == 2);
        assertTrue(HomeData.shows(list, "川西自驾十日"));
        // The word is saved under the SearchTourHistory key of the app's shared preferences, as a
        // JSON list.
        assertTrue(MySharedpreferences.getListFromJson("SearchTourHistory").contains("川西"));

        // A fresh screen reads the history when created, so the word shows without waiting.
        final SearchTourActivity again = Robolectric.buildActivity(SearchTourActivity.class, intent).setup().get();
        assertTrue(HomeData.shows(again.findViewById(R.id.tcv_activity_search_mate_history), "川西"));
        // Hot words come from the backend after the screen opens. After one search there is
        // exactly one.
        idleUntil(() -> ((ViewGroup) again.findViewById(R.id.tcv_activity_search_mate_hotsearch)).getChildCount() == 1);
        assertTrue(HomeData.shows(again.findViewById(R.id.tcv_activity_search_mate_hotsearch), "川西"));
    }
}
