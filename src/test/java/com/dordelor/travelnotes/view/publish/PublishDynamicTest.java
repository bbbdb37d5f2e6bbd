/*
 * Drives the dynamic publish screen end to end under Robolectric, then reads the result back
 * through the app's own request. The test logs a user in on the backend from TestBackend.start()
 * and fixes the device location through a system property. It fills the text, picks two photos and
 * presses the title's right button. It then waits for the uploads and fetches the circle through
 * MineRequestHelper. The @After method clears the location property so it does not reach other
 * tests in the same JVM.
 */
package com.dordelor.travelnotes.view.publish;

import static com.dordelor.travelnotes.TestBackend.call;

import static com.dordelor.travelnotes.view.publish.Publishing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.model.UserDynamicWithOwner;
import com.dordelor.travelnotes.network.request.MineRequestHelper;
import com.dordelor.travelnotes.network.response.home.FriendResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import backend.Backend;

/**
 * A dynamic with two images and the place where it was written, published from
 * MainActivity's "+", then found in the circle through the request the circle screen makes.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    @After
    public void noLocation() {
        // Runs after every test, a failing one included, because a system property would otherwise
        // stay set for the rest of the JVM.
        System.clearProperty("travelnotes.location");
    }

    @Test
    public void publishDynamicWithTwoImages() throws Exception {
        Backend backend = TestBackend.start();
        logIn(backend);
        // Comma-separated latitude, longitude and place name; the name is what the address view
        // and the published point are expected to show.
        System.setProperty("travelnotes.location", "39.9,116.4,北京市");
        // Granted on the application before the screen opens, so any storage permission check the
        // screen makes succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity a = fromAddMenu("动态");
        // The location reaches the address view asynchronously, so the test waits for it before
        // publishing.
        TestBackend.idleUntil(() -> ((TextView) a.findViewById(R.id.pos_address)).getText().toString().startsWith("北京市"));
        type(a, R.id.et_content, "今天天气很好");
        GridView grid = (GridView) a.findViewById(R.id.gv_activity_publish_circle_imgs);
        // Cell 0 of the image grid carries the add image; clicking it opens the source dialog
        // answered on the next line.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img).performClick();
        tapInDialog("从相册中选择");
        pick(a, photo(Color.RED), photo(Color.GREEN));
        titleRight(a, R.id.title);
        assertEquals("动态发布成功", winText());

        // The images reach the store only after the success dialog, so the circle is read once
        // both files are there.
        TestBackend.idleUntil(() -> backend.store().files.size() == 2);
        // call hands the lambda a callback and returns the response delivered to it, as the circle
        // screen would receive it.
        FriendResponse circle = call(cb -> MineRequestHelper.getInstance().getFriendDynamicFirst(cb));
        UserDynamicWithOwner dynamic = circle.getUserDynamicList().get(0);
        // One joined string checks text, place name and image count (2) in a single assertion.
        assertEquals("今天天气很好 北京市 2", dynamic.getContent() + " " + dynamic.getPoint().getName() + " "
                + dynamic.getImageList().size());
        // Reading one byte from the second image's big URL shows the uploaded file is actually
        // served.
        try (InputStream in = new URL(dynamic.getImageList().get(1).getBig()).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }
}
