/*
 * Connects the chat client to one app notification. The first init registers a message listener
 * and stores the application context in the shared Notifier. Each received message then goes to
 * Notifier.onNewMsg, which drops it when notifications are off or the conversation is muted;
 * otherwise it counts the message and posts the notification under a fixed id, so each post
 * replaces the last. reset() zeroes the count and removes the notification.
 */
package com.dordelor.travelnotes.HuanXing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dordelor.travelnotes.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.MDUser;

import java.util.List;

/**
 * Chat helper, set up once by the Application: it listens to the chat client and its notifier
 * raises a notification for each new message.
 */
public class MDHelper {

    private static MDHelper instance;

    private final Notifier notifier = new Notifier();

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized MDHelper getInstance() {
        if (instance == null) {
            instance = new MDHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // A null context means init has not run, so the listener is registered once; later calls
        // only replace the stored context. The application context is kept so that no activity is
        // held.
        if (notifier.context == null) {
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    for (EMMessage message : messages) {
                        notifier.onNewMsg(message);
                    }
                }
            });
        }
        notifier.context = context.getApplicationContext();
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * One notification for the unread messages, raised unless the message switch of MDModel is
     * off or the message's conversation is muted (its ext field ends in "true"; the detail
     * screens write "top##mute" or "mute"). reset() clears it.
     */
    public static class Notifier {
        private static final int NOTIFY_ID = 341;
        private static final String CHANNEL_ID = "chat";
        private Context context;
        private int count;

        void onNewMsg(EMMessage message) {
            MDModel model = MDModel.getInstance();
            // Messages that arrive before init are dropped and not counted.
            if (context == null || !model.getSettingMsgNotification()) {
                return;
            }
            String field = EMClient.getInstance().chatManager().getConversation(message.conversationId()).getExtField();
            if (!TextUtils.isEmpty(field)) {
                // Only the last "##" part counts: "true##false" is not muted, while "false##true"
                // is. parseBoolean ignores case.
                String[] parts = field.split("##");
                if (Boolean.parseBoolean(parts[parts.length - 1])) {
                    return;
                }
            }
            count++;
            show(message, true);
        }

        /**
         * Shows the notification, naming the sender as MDModel holds them. A sender MDModel has
         * to fetch shows as the id until then; the notification is then updated, silently, unless
         * reset() has cleared it meanwhile.
         */
        private void show(final EMMessage message, boolean alert) {
            MDModel model = MDModel.getInstance();
            MDUser sender = model.getFriendEaseUserInfo(message.getFrom(), new Runnable() {
                @Override
                public void run() {
                    if (count > 0) {
                        show(message, false);
                    }
                }
            });
            String name = sender == null || TextUtils.isEmpty(sender.getNick()) ? message.getFrom() : sender.getNick();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                // Recreating an existing channel leaves its user settings unchanged, so this runs
                // on every post.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A message that is not text shows the name followed by ": " and nothing else.
            String text = message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            int defaults = 0;
            if (alert && model.getSettingMsgSound()) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (alert && model.getSettingMsgVibrate()) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(name + ": " + text)
                    .setNumber(count)
                    .setDefaults(defaults)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= 26 && (defaults & Notification.DEFAULT_SOUND) == 0) {
                // From API 26 the channel, not the defaults, decides sound. A grouped notification
                // with summary alert behaviour does not alert as a child, which keeps silent posts
                // silent.
                builder.setGroup(CHANNEL_ID).setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // FLAG_IMMUTABLE is required from API 31. With no launch intent, the notification
                // has no tap action.
                builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(NOTIFY_ID, builder.build());
        }

        public void reset() {
            // A zero count also stops a pending sender lookup from re-posting the cleared
            // notification.
            count = 0;
            if (context != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
            }
        }
    }
}
