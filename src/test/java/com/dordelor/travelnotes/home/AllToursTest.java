/*
 * Seeds twenty-five tours for a logged-in user, opens All tours from Home, and drives its paging
 * by firing the list's refresh listener directly. After each pull the test checks the row count,
 * and at the end it checks the toast.
 */
package com.dordelor.travelnotes.home;

import static com.dordelor.travelnotes.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.home.AllToursActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import backend.Backend;
import backend.Store;

/**
 * All tours lists the two hot tours, then the stored tours twenty a page; pulling up adds the
 * next page, and the end says so.
 */
@RunWith(RobolectricTestRunner.class)
public class AllToursTest {

    @Test
    public void allToursPagesTheStoredTours() throws Exception {
        Backend b = TestBackend.start();
        Store.User ann = HomeData.login(b, "Ann");
        // The titles run 游记1 to 游记25, so the last one made is 游记25.
        for (int i = 1; i <= 25; i++) {
            HomeData.tour(b, ann, "游记" + i, "");
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This waits for Home to show the newest tour in its first tour slot before the All tours
        // entry is tapped.
        idleUntil(() -> HomeData.shows(main.findViewById(R.id.include_tour_1), "游记25"));
        main.findViewById(R.id.rl_fragment_home_1_all).performClick();
        AllToursActivity all = HomeData.next(main, AllToursActivity.class);
        final PullToRefreshListView list = (PullToRefreshListView) all.findViewById(R.id.lv_activity_alltours_content);
        // There are two hot tours plus the first page of twenty stored tours, so 2 + 20 = 22 rows.
        // HomeData.rows ignores the loading header and footer.
        idleUntil(() -> HomeData.rows(list) == 22);

        HomeData.pull(list, true);
        // The second page holds the remaining 25 − 20 = 5 tours, so there are 22 + 5 = 27 rows.
        idleUntil(() -> HomeData.rows(list) == 27);
        HomeData.pull(list, true);
        // A third pull finds no more tours, and the app says so with a toast.
        idleUntil(() -> all.getString(R.string.no_more_data).equals(HomeData.toast()));
        // The empty page adds no rows.
        assertEquals(27, HomeData.rows(list));
    }
}
