/*
 * Shared static steps for the publish tests, each acting on the screens the way a user would. Most
 * steps locate what the previous step opened: the latest dialog through ShadowDialog, or the next
 * started activity through the activity's shadow. They then tap it, build it with Robolectric or
 * answer it with receiveResult. So steps must run in the order the screens open them, and a step
 * fails with an exception when nothing was opened. photo writes real JPEG files that pick hands to
 * the screen as picker results.
 */
package com.dordelor.travelnotes.view.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.model.User;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.publish.tour.LocationSearchActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

/**
 * Test steps of the publish tests, done on the screens as a user does them.
 */
final class Publishing {

    /**
     * Only static steps; no instances.
     */
    private Publishing() {
    }

    /** A registered user of the stand-in, logged in on the app. */
    static Store.User logIn(Backend backend) {
        // A new user in the backend store, logged in there for a token.
        Store.User user = backend.store().newUser("旅行者");
        User me = new User();
        me.setUserId(user.userId);
        // Saves the token with a User of the same id, so the app's requests are made as the user
        // returned.
        UserDataManeger.saveAllUserInfoNSetLogin(backend.store().login(user), me);
        return user;
    }

    /** MainActivity's "+", then the entry of the publish menu that reads label. */
    static Activity fromAddMenu(String label) {
        // A fresh MainActivity on each call, so menus start from a clean screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_main_add).performClick();
        tapInDialog(label);
        return open(main);
    }

    /** The screen the activity started last, created and shown. */
    static Activity open(Activity from) {
        // Robolectric removes the intent it returns, so each call opens the next started screen in
        // turn; with none left, the intent is null and open fails.
        return open(from, shadowOf(from).getNextStartedActivity());
    }

    static Activity open(Activity from, Intent next) {
        // setup() takes the new activity through create, start and resume and makes it visible.
        return (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The component's class name gives the activity class to build; an unknown name
            // becomes an AssertionError so the test fails rather than erroring.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view under root showing text, or the item of a list under root that reads text. */
    static void tap(View root, String text) {
        // No match anywhere under root fails the test, naming the missing text.
        if (!tapped(root, text)) {
            throw new AssertionError("nothing shows " + text);
        }
    }

    private static boolean tapped(View root, String text) {
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Items match on String.valueOf, so an item must render as exactly this text; the
                // row views are never created.
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // The click goes through the list's item listener with no row view, position i
                    // and id i.
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
        }
        // A TextView must match its whole text, unlike find, which accepts any containing text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return true;
        }
        // Depth-first in child order, so the first matching view wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapped(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean hasDialogText(String text) {
        // False when no dialog has shown yet; otherwise searches the dialog's whole window for a
        // TextView containing text.
        return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static boolean find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (find(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void tapInDialog(String text) {
        // The latest dialog must exist, or this throws before tapping.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void titleRight(Activity a, int titleId) {
        ((MyTitle) a.findViewById(titleId)).getRightBtn().performClick();
    }

    /** The headline of the PublishWinDialog on screen, once one shows. */
    static String winText() throws InterruptedException {
        // Polls until the latest dialog has a headline view, so a dialog without one does not end
        // the wait.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_win) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_win)).getText().toString();
    }

    /** A photo file of the given colour on the device. */
    static String photo(int color) throws Exception {
        // A 40 by 30 bitmap filled with one colour, small enough to keep uploads quick.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A new temp name in the cache directory on each call, so two photos of one colour are
        // still separate files.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Answers the image picker the activity opened last with the given photos. */
    static void pick(Activity a, String... paths) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Fails unless the last screen started for a result was the picker's image grid.
        assertEquals(ImageGridActivity.class.getName(), asked.intent.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        // RESULT_CODE_ITEMS with the list under EXTRA_RESULT_ITEMS is how the picker library
        // returns a selection; only each item's path is set.
        shadowOf(a).receiveResult(asked.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Taps viewId, searches keyword in the place search that opens and takes its first result. */
    static void place(Activity a, int viewId, String keyword) {
        a.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, asked.intent).setup().get();
        type(search, R.id.et_activity_location_search_search, keyword);
        // The right view of the search screen runs the search.
        search.findViewById(R.id.right).performClick();
        // Runs the posted work so the search results are in the list before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView results = (ListView) search.findViewById(R.id.lv_activity_location_search_result);
        View row = results.getAdapter().getView(0, null, results);
        // Tapping the row's base layout chooses that place and sets the search screen's result.
        row.findViewById(R.id.rl_item_choose_location_base).performClick();
        // Passes the search screen's result back to the caller, which takes the chosen place.
        shadowOf(a).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }
}
