/*
 * Records a footprint from the add menu and reads it back through the request the My footprints
 * screen makes. The device location is fixed through a system property, which the @After method
 * clears. A first publish with no title is refused by a toast; the title and a picked photo are
 * then set and the second publish succeeds.
 */
package com.dordelor.travelnotes.view.publish;

import static com.dordelor.travelnotes.TestBackend.call;

import static com.dordelor.travelnotes.view.publish.Publishing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.model.Footprint;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.mine.MyFootprint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import backend.Backend;

/**
 * A footprint (title, photo, the place where the user stands) recorded from MainActivity's "+",
 * then found in My footprints through the request that screen makes.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTrackTest {

    @After
    public void noLocation() {
        // Runs after every test, so the fixed location never reaches another test in the same JVM.
        System.clearProperty("travelnotes.location");
    }

    @Test
    public void recordFootprintWithPhoto() throws Exception {
        Backend backend = TestBackend.start();
        logIn(backend);
        // The assertion below expects "浙江省" as the point's name and 120.16, the second field, as
        // its longitude.
        System.setProperty("travelnotes.location", "30.25,120.16,浙江省");
        Activity a = fromAddMenu("足迹");
        titleRight(a, R.id.title);
        // With no title the screen shows this toast and publishes nothing.
        assertEquals("请输入足迹标题", ShadowToast.getTextOfLatestToast());
        type(a, R.id.tour_title, "西湖边");
        // The photo view opens the image picker answered on the next line.
        a.findViewById(R.id.tv_activity_publish_track_photo).performClick();
        pick(a, photo(Color.YELLOW));
        titleRight(a, R.id.title);
        assertEquals("足迹记录成功", winText());

        // Fetched through MineRequestHelper as the My footprints screen does; the new footprint is
        // expected first.
        MyFootprint mine = call(cb -> MineRequestHelper.getInstance().getMyFootprintFirst(cb));
        Footprint footprint = mine.getFootprintList().get(0);
        assertEquals("西湖边 浙江省 120.16", footprint.getTitle() + " " + footprint.getFootprintPoint().getName() + " "
                + footprint.getFootprintPoint().getLongitude());
        // One readable byte from the big image URL shows the photo was uploaded and is served.
        try (InputStream in = new URL(footprint.getImage().getBig()).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }
}
