/*
 * Seeds the backend with a logged-in user and two tours, starts MainActivity and waits until the
 * first tour card shows. Each banner page is clicked and the started intents are kept by their
 * "type" extra. Type 1 must carry the liked tour's id, and its page must raise that tour's watch
 * count and load the journal URL. Type 2's page must contain its event text, and its title
 * button's share must show a success toast. The ad view must then open an AdDetailsActivity whose
 * page holds the ad's text.
 */
package com.dordelor.travelnotes.home;

import static com.dordelor.travelnotes.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.home.AdDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.notes.travel.baselibrary.myView.title.MyTitle;
import backend.Backend;
import backend.Journal;
import backend.Store;
import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * Each banner page and the ad open their page: the tour banner the tour's page with its
 * details, the activity banner its page with a working share, the ad its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsTest {

    @Test
    public void bannersAndAdOpenTheirPages() throws Exception {
        Backend b = TestBackend.start();
        Store.User ann = HomeData.login(b, "Ann");
        Journal best = HomeData.tour(b, ann, "川西自驾", "第一天");
        // Only this tour gets a like, and the type-1 assertion below expects the banner to carry
        // this tour's id.
        best.likeCount = 1;
        HomeData.tour(b, ann, "海南环岛", "椰林");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home data to arrive before the banner is used.
        idleUntil(() -> HomeData.shows(main.findViewById(R.id.include_tour_1), "川西自驾"));

        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((BGABanner) main.findViewById(R.id.banner_guide_content)).getChildAt(0);
        // Moves without animation and then idles, so the pager's child pages are settled before
        // they are clicked.
        pager.setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Map<Integer, Intent> opened = new HashMap<>();
        // Clicks every attached page; keying by "type" makes the order of the children irrelevant.
        // A page with no "type" lands under key 0, and a repeated type keeps only the last intent.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.put(intent.getIntExtra("type", 0), intent);
        }
        assertEquals(best.journalId + "", opened.get(1).getStringExtra("journalId"));

        AdDetailsActivity tourPage = Robolectric.buildActivity(AdDetailsActivity.class, opened.get(1)).setup().get();
        // Waits until the backend has counted exactly one view of the tour.
        idleUntil(() -> best.watchCount == 1);
        // The page loaded is the backend's URL followed by "/journal?journalId=" and the tour's
        // id.
        assertEquals(b.url() + "/journal?journalId=" + best.journalId, lastUrl(tourPage));

        AdDetailsActivity activity = Robolectric.buildActivity(AdDetailsActivity.class, opened.get(2)).setup().get();
        // Checks the text served at the URL the activity page loaded.
        assertTrue(HomeData.get(lastUrl(activity)).contains("春季自驾游活动"));
        ((MyTitle) activity.findViewById(R.id.mt_activity_addetails_title)).getRightBtn().performClick();
        // The share's outcome is checked only through the toast text it shows.
        idleUntil(() -> "分享成功".equals(HomeData.toast()));

        main.findViewById(R.id.advertisement).performClick();
        AdDetailsActivity ad = HomeData.next(main, AdDetailsActivity.class);
        assertTrue(HomeData.get(lastUrl(ad)).contains("自驾保险"));
    }

    private static String lastUrl(AdDetailsActivity a) {
        // Robolectric's WebView shadow records the URL most recently passed to load.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
