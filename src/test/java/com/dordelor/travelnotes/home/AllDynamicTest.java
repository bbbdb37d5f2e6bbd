/*
 * Seeds a backend with a logged-in user and a second user's tours and dynamics, opens the main
 * screen, waits for its feed to load, then taps through to the circle list. The test checks which
 * dynamics arrive and the order of the rows, with type 2 set on those the test treats as private.
 */
package com.dordelor.travelnotes.home;

import static com.dordelor.travelnotes.TestBackend.idleUntil;
import static org.junit.Assert.assertTrue;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.mine.AllDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.notes.travel.baselibrary.myView.pulltorefresh.PullToRefreshListView;
import backend.Backend;
import backend.Store;

/**
 * The circle lists everyone's public dynamics and the user's own, newest first, not others'
 * private ones.
 */
@RunWith(RobolectricTestRunner.class)
public class AllDynamicTest {

    @Test
    public void circleListsTheDynamics() throws Exception {
        Backend b = TestBackend.start();
        Store.User ann = HomeData.login(b, "Ann");
        Store.User bob = b.store().newUser("Bob");
        HomeData.tour(b, bob, "川西自驾", "");
        HomeData.tour(b, bob, "海南环岛", "");
        HomeData.dynamic(b, bob, "到西湖了", 0);
        // The type is set on the returned object after it is stored, and the store holds that same
        // object, so the backend serves it as type 2.
        HomeData.dynamic(b, bob, "只给自己看", 0).type = 2;
        HomeData.dynamic(b, ann, "我的私房照", 0).type = 2;
        HomeData.dynamic(b, bob, "下雨了", 0);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The newest dynamic in the first circle slot shows that Home has loaded before the tap.
        idleUntil(() -> HomeData.shows(main.findViewById(R.id.include_circle_1), "下雨了"));
        main.findViewById(R.id.rl_fragment_home_1_circle).performClick();
        // HomeData.next builds the activity that MainActivity started and fails if another class
        // was started.
        AllDynamicActivity circle = HomeData.next(main, AllDynamicActivity.class);
        final PullToRefreshListView list = (PullToRefreshListView) circle.findViewById(R.id.lv_activity_allcircles_content);
        // Four dynamics are seeded and Bob's private one is left out, so there are three rows: 下雨了
        // at 0, Ann's own private one at 1, and 到西湖了 at 2.
        idleUntil(() -> HomeData.rows(list) == 3);
        assertTrue(HomeData.shows(HomeData.row(list, 1), "我的私房照"));
        assertTrue(HomeData.shows(HomeData.row(list, 2), "到西湖了"));
    }
}
