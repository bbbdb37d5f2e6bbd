/*
 * Fills the backend with tours and dynamics for a user who is not logged in, opens MainActivity,
 * and checks what each Home slot shows. The second test points the app at an address with no
 * server, expects the error view, and then points it back.
 */
package com.dordelor.travelnotes.home;

import static com.dordelor.travelnotes.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Journal;
import backend.Store;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The Home tab shows the banner, the ad, the two best tours and the newest public dynamics of
 * the stand-in, to a user who has not logged in; without the server it offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void homeShowsBannerAdToursAndDynamics() throws Exception {
        Backend b = TestBackend.start();
        // The user is created but never logged in.
        Store.User ann = b.store().newUser("Ann");
        // The first tour has 3 likes, the second has 5 views, and the third has neither. The test
        // expects the first in slot 1, the second in slot 2, and the third in neither.
        Journal best = HomeData.tour(b, ann, "川西自驾", "第一天");
        best.likeCount = 3;
        HomeData.tour(b, ann, "海南环岛", "椰林").watchCount = 5;
        HomeData.tour(b, ann, "无人问津", "");
        HomeData.dynamic(b, ann, "到西湖了", 1);
        // Only the first dynamic is public, so the second circle slot stays GONE.
        HomeData.dynamic(b, b.store().newUser("Bob"), "下雨了", 0).type = 2;

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The root view lets the first wait search the whole screen.
        final View home = main.findViewById(R.id.include_tour_1).getRootView();
        idleUntil(() -> HomeData.shows(home, "川西自驾"));
        assertTrue(HomeData.shows(main.findViewById(R.id.include_tour_2), "海南环岛"));
        assertTrue(HomeData.shows(main.findViewById(R.id.include_circle_1), "到西湖了"));
        assertEquals(View.GONE, main.findViewById(R.id.include_circle_2).getVisibility());
        // The banner's first child is its ViewPager, which holds three pages.
        ViewPager banner = (ViewPager) ((BGABanner) main.findViewById(R.id.banner_guide_content)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.advertisement).hasOnClickListeners());
        final ImageView ad = (ImageView) main.findViewById(R.id.advertisement);
        // The ad image arrives after the screen is shown, so the test polls for it.
        idleUntil(() -> ad.getDrawable() != null);
    }

    @Test
    public void withoutServerHomeOffersRetry() throws Exception {
        Backend b = TestBackend.start();
        b.store().newUser("Ann");
        // Nothing listens on port 1 of the loopback address, so Home's requests fail.
        System.setProperty("travelnotes.server", "http://127.0.0.1:1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.empty_err).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.swipe_refresh).getVisibility());
        // Points later tests in the same JVM back at this backend.
        System.setProperty("travelnotes.server", b.url());
    }
}
