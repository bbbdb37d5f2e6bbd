/*
 * Publishes a tour through the two-step tour screens and checks what the backend stored and
 * serves. stepTwo fills step 1 with a title, a cover and two places, then opens step 2. addText
 * adds a text item through the text editor screen, and image items come from the picker. The
 * second test seeds two journals of the day so the third publish is refused, confirms saving the
 * draft, and checks step 1 and step 2 are restored from it.
 */
package com.dordelor.travelnotes.view.publish;

import static com.dordelor.travelnotes.view.publish.Publishing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.utils.TourDraftManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.Backend;
import backend.Journal;
import backend.Store;

/**
 * A tour published in two steps from MainActivity's "+", with a text item and a picked
 * image; a third tour in one day is refused and kept as a draft.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTourTest {

    @Test
    public void publishTourWithTextAndImage() throws Exception {
        Backend backend = TestBackend.start();
        // Step 2 opens with title, cover, start address and line already set.
        Activity step2 = stepTwo(backend);
        addText(step2, "海风很舒服");
        step2.findViewById(R.id.iv_activity_publish_tour_step2_add).performClick();
        // This entry of the add dialog opens the image picker answered on the next line.
        tapInDialog("从相册中选择");
        pick(step2, photo(Color.RED));
        titleRight(step2, R.id.title);
        assertEquals("游记发布成功", winText());

        Journal tour = backend.store().journals.values().iterator().next();
        // A published tour is stored with finished set.
        assertTrue(tour.finished);
        // The image item adds nothing to the joined text, so this holds whether the text item is
        // first or second.
        assertEquals("海风很舒服", tour.journalItemList.get(0).text + tour.journalItemList.get(1).text);
        // The image may be either item, so the big URL is taken from whichever item has one.
        String image = tour.journalItemList.get(0).image != null ? tour.journalItemList.get(0).image.big
                : tour.journalItemList.get(1).image.big;
        // Two files are expected: the cover and the item's image.
        TestBackend.idleUntil(() -> backend.store().files.size() == 2);
        // The line place searched as "黄山" is stored for this journal as "黄山风景区".
        assertEquals("黄山风景区", backend.store().journalPoints.get(tour.journalId).get(0).name);
        String page = read(tour.webUrl);
        // The tour's web page must contain both the text and the image URL; the page itself is the
        // failure message.
        assertTrue(page, page.contains("海风很舒服") && page.contains(image));
        try (InputStream in = new URL(image).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void thirdTourOfTheDayIsRefusedAndKeptAsDraft() throws Exception {
        Backend backend = TestBackend.start();
        Activity step2 = stepTwo(backend);
        // logIn created the only user in this store, so the first value is that user.
        Store.User user = backend.store().users.values().iterator().next();
        // Two journals created now for the same user make the next publish the third of the day.
        for (int i = 0; i < 2; i++) {
            Journal done = new Journal();
            done.journalId = backend.store().newId();
            done.userId = user.userId;
            done.createTime = Store.now();
            backend.store().journals.put(done.journalId, done);
        }
        addText(step2, "第三篇");
        titleRight(step2, R.id.title);
        // Waits for either outcome, so a finished step 2 fails the draft dialog tap below instead
        // of hanging.
        TestBackend.idleUntil(() -> step2.isFinishing() || hasDialogText("是否保存草稿？"));
        tapInDialog("确定");
        assertTrue(step2.isFinishing());
        // Only the two seeded journals: the refused tour was not stored.
        assertEquals(2, backend.store().journals.size());

        Activity again = fromAddMenu("游记");
        // Step 1 opened again comes back with the title from the draft.
        assertEquals("周末去海边", ((EditText) again.findViewById(R.id.tour_title)).getText().toString());
        titleRight(again, R.id.title);
        Intent next = shadowOf(again).getNextStartedActivity();
        // The next step's intent carries the same start latitude as the refused step 2, so the
        // start place came back from the draft too.
        assertEquals(step2.getIntent().getStringExtra("beginLatitude"), next.getStringExtra("beginLatitude"));
        RecyclerView items = (RecyclerView) open(again, next).findViewById(R.id.rv_activity_publish_tour_step_2);
        // Step 2 restored from the draft holds the one text item added before.
        assertEquals(1, items.getAdapter().getItemCount());
    }

    /** Logged in, step 1 filled with a title and a cover, then step 2 open. */
    private static Activity stepTwo(Backend backend) throws Exception {
        logIn(backend);
        // Clears any draft left by an earlier test so step 1 starts empty.
        TourDraftManager.getInstance().clearTour();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity step1 = fromAddMenu("游记");
        type(step1, R.id.tour_title, "周末去海边");
        // The cover view opens the image picker directly, answered with a blue photo.
        step1.findViewById(R.id.tv_activity_publish_tour_step1_cover).performClick();
        pick(step1, photo(Color.BLUE));
        place(step1, R.id.tv_activity_publish_tour_step1_startAddress, "西湖");
        place(step1, R.id.tourLine, "黄山");
        titleRight(step1, R.id.title);
        return open(step1);
    }

    private static void addText(Activity step2, String text) {
        step2.findViewById(R.id.iv_activity_publish_tour_step2_add).performClick();
        tapInDialog("添加文字");
        // The text editor was started for a result; its intent is needed to return that result
        // below.
        ShadowActivity.IntentForResult asked = shadowOf(step2).getNextStartedActivityForResult();
        Activity editor = open(step2, asked.intent);
        type(editor, R.id.et_activity_tour_text_content, text);
        titleRight(editor, R.id.mt_activity_tour_text_title);
        // Feeds the editor's result back to step 2, which adds the text item.
        shadowOf(step2).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static String read(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page; an empty page throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }
}
