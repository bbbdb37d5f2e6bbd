/*
 * Handles a message delivered by the Umeng push service. It rebuilds a UMessage from the JSON in
 * the "body" extra, reports a click for it through UTrack, logs its fields and rebroadcasts the
 * raw JSON for MessageReceiver.
 */
package com.dordelor.travelnotes.exceptionbroadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**UMENG 收到通知后直接在本方法中处理
 */
public class MyPushIntentService extends UmengBaseIntentService {
  private static final String TAG = MyPushIntentService.class.getName();

  @Override
  protected void onMessage(Context context, Intent intent) {
    Log.i("YCS", "onMessage: sss");
    super.onMessage(context, intent);
    PushAgent.getInstance(context);
    // Forwarding is the last step in this try block. Malformed JSON or a failing tracking call is
    // printed, and nothing is rebroadcast.
    try {
      String message = intent.getStringExtra("body");
      UMessage msg=new UMessage(new JSONObject(message));
      UTrack.getInstance(context).trackMsgClick(msg);
      Log.d(TAG, "message=" + message);    //消息体
      Log.d(TAG, "custom=" + msg.custom);
      Log.d(TAG, "title=" + msg.title);
      Log.d(TAG, "text=" + msg.text);
      Log.i("YCS", "推送消息: "+message);
      sendReceiverIntent(context, message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * 发送自定义消息
   */
  private void sendReceiverIntent(Context context, String message) {
    Intent receiverIntent = new Intent();
    // The action is the app's package name plus a fixed suffix, so the receiver must be registered
    // under the same composed string.
    String action = context.getPackageName() + ".push.MessageReceiver";
    receiverIntent.setAction(action);
    receiverIntent.putExtra(MessageReceiver.MESSAGE, message);
    context.sendBroadcast(receiverIntent);
  }



}
