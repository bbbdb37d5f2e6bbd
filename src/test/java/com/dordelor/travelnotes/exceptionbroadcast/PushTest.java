/*
 * Drives the push path under Robolectric. A JSON message handed to PushAgent.deliver must start
 * MyPushIntentService, whose onMessage must post notification 9. The intent behind that
 * notification's content is then broadcast as a tap would, and the next started activity is
 * examined. Friend and system notices must open MainActivity with a "type" extra, land on the
 * message tab and then start their list screen; a link notice must start ACTION_VIEW on its URL.
 */
package com.dordelor.travelnotes.exceptionbroadcast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.message.activity.MessageSystemActivity;
import com.dordelor.travelnotes.view.message.activity.NewFriendActivity;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push delivered to the app's push service shows a notification, and its tap opens the
 * screen the notice names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Robolectric's application for the current test; the service, notification manager and
     * started-activity queue are all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The push channel delivers a message; the host hands it to the service it names. */
    private Notification push(String actionKey, String url) {
        // The custom payload is itself JSON text. Gson.toJson quotes and escapes it, so the
        // delivered body holds "custom" as a string value, not as a nested object.
        String custom = "{\"aps\":{\"alert\":\"B wants to be your friend\",\"actionKey\":\"" + actionKey
                + "\",\"info\":{\"url\":\"" + url + "\"}}}";
        PushAgent.getInstance(app).deliver("{\"body\":{\"custom\":" + new Gson().toJson(custom)
                + ",\"title\":\"t\",\"text\":\"x\"}}");
        // getNextStartedService takes the recorded start off the queue, and the assertion checks
        // the push was routed to MyPushIntentService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyPushIntentService.class.getName(), started.getComponent().getClassName());
        // The service is only created; the test then calls onMessage itself with the intent that
        // started it.
        MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class, started).create().get();
        service.onMessage(service, started);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 9; a missing one fails the assertion.
        Notification notification = shadowOf(nm).getNotification(9);
        assertNotNull(notification);
        return notification;
    }

    private Intent tap(Notification notification) {
        // Broadcasts the intent saved in the notification's content PendingIntent and idles, so
        // the receiver has run before the started activity is read.
        app.sendBroadcast(shadowOf(notification.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noticesOpenMainThenTheirList() throws Exception {
        TestBackend.start();
        // Each case: the push's actionKey, the "type" extra MainActivity must receive, and the
        // list activity it must then start.
        String[][] cases = {{"AddFriendNotifaction", "friend", NewFriendActivity.class.getName()},
                {"SystemNotifaction", "system", MessageSystemActivity.class.getName()}};
        for (String[] c : cases) {
            // These notices carry an empty URL.
            Notification notification = push(c[0], "");
            assertEquals("B wants to be your friend", shadowOf(notification).getContentText());
            Intent opened = tap(notification);
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(c[1], opened.getStringExtra("type"));
            // Building MainActivity from the opened intent checks that its "type" extra switches
            // to the message tab and starts the list screen.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
            assertEquals(MainActivity.TAB_MESSAGE, main.getCurrentTab());
            assertEquals(c[2], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void linkNoticeOpensTheBrowser() {
        // The URL given in the push's info must come back as the data of the started ACTION_VIEW
        // intent.
        Intent opened = tap(push("CmsActivityNotifaction", "http://example.org/event"));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.org/event", opened.getDataString());
    }
}
