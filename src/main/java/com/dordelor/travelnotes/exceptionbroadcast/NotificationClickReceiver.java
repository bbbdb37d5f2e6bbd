/*
 * Runs when a push notification is tapped: it reads the BodyEntity that MessageReceiver stored
 * under "body" and routes by the aps action key. The friend and system keys open MainActivity with
 * a "type" extra of "friend" or "system". The CMS activity key opens info's url in a browser, and
 * any other key, null included, does nothing.
 */
package com.dordelor.travelnotes.exceptionbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordelor.travelnotes.view.MainActivity;

/**用来点击通知后进入相应的界面：见showNotification方法
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BodyEntity bodyEntity = (BodyEntity) intent.getSerializableExtra("body");
        String action_key = bodyEntity.getAps().getActionKey();
        BodyEntity.ApsBean.InfoEntity info = bodyEntity.getAps().getInfo();
        // This stays null when aps has no info, and the activity branch then treats it as having
        // no url.
        String huodong_url = null;
        if (null != info) {
            huodong_url = info.getUrl();
        }
        if (!TextUtils.isEmpty(action_key) && "AddFriendNotifaction".equals(action_key)) {
            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.putExtra("type", "friend");
            // NEW_TASK is required to start an activity from a receiver's context.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);

        } else if (!TextUtils.isEmpty(action_key) && "SystemNotifaction".equals(action_key)) {
            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.putExtra("type", "system");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } else if (!TextUtils.isEmpty(action_key) && "CmsActivityNotifaction".equals(action_key)) {
            Intent wvIntent = new Intent();
            wvIntent.setAction(Intent.ACTION_VIEW);
            if (TextUtils.isEmpty(huodong_url)) {
                return;
            }
            Uri t = Uri.parse(huodong_url);
            String scheme = t.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return;
            }
            wvIntent.setData(t);
            wvIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            wvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(wvIntent);
        }
    }
}
