/*
 * Seeds a dynamic with three photos, waits for Home to show it, and taps its second photo. It then
 * checks that the started ImagesActivity's pager holds every photo, opens at the tapped index, and
 * moves when paged.
 */
package com.dordelor.travelnotes.home;

import static com.dordelor.travelnotes.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.publish.ImagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/**
 * A tap on a dynamic's photo opens the photos full screen at that photo, and they page.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    @Test
    public void photoOpensPager() throws Exception {
        Backend b = TestBackend.start();
        Store.User ann = b.store().newUser("Ann");
        // The two tours are seeded beside the dynamic, as in the other tests that open Home. The
        // assertions do not look at them.
        HomeData.tour(b, ann, "川西自驾", "");
        HomeData.tour(b, ann, "海南环岛", "");
        HomeData.dynamic(b, ann, "三张照片", 3);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> HomeData.shows(main.findViewById(R.id.include_circle_1), "三张照片"));
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.include_circle_1).findViewById(R.id.gridview);
        // Runs the main looper's pending work so the photo grid has its child views before one is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping child 1, the second of three photos, should open the pager at index 1.
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        ImagesActivity images = HomeData.next(main, ImagesActivity.class);
        ViewPager pager = (ViewPager) images.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // setCurrentItem takes effect after the looper runs, so the check comes after idling.
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // The pager's pages hold the full-screen photo view.
        assertNotNull(pager.findViewById(R.id.photoview));
    }
}
