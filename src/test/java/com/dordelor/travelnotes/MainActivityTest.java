/*
 * Starts MainActivity against a freshly reset backend and checks that it opens on the home tab. It
 * then clicks each bottom tab in turn, ending on home again, and after each click asserts both the
 * activity's current tab and the clicked view's selected state.
 */
package com.dordelor.travelnotes;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.dordelor.travelnotes.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts on the home tab and the bottom tabs switch the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndSwitchesTabs() throws Exception {
        TestBackend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the host's task list, which Robolectric leaves empty: the app's own task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The single task's top activity is MainActivity itself, named by a ComponentName built
        // from the running activity.
        task.topActivity = new ComponentName(activity, MainActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // Runs the work posted to the main thread so the tab state has settled before the first
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_HOME, activity.getCurrentTab());
        // The two arrays are parallel: clicking tabs[i] must make expected[i] current. Home comes
        // last, so the loop checks switching back to home from another tab, not just the starting
        // state.
        int[] tabs = {R.id.tv_main_mate, R.id.tv_main_message, R.id.tv_main_mine, R.id.tv_main_home};
        int[] expected = {MainActivity.TAB_MATE, MainActivity.TAB_MESSAGE, MainActivity.TAB_MINE, MainActivity.TAB_HOME};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Idled after each click so posted work runs before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], activity.getCurrentTab());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }
}
