/*
 * Turns a pushed message string into a status-bar notification and a short sound. jiexi parses the
 * string twice, first as the outer notification JSON and then its body's custom field as a
 * BodyEntity. showNotification serializes that BodyEntity into a broadcast PendingIntent aimed at
 * NotificationClickReceiver, which reads it back under "body" on tap. The SoundPool and sound id
 * are kept in static fields, so they outlive the receiver instance that created them.
 */
package com.dordelor.travelnotes.exceptionbroadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.dordelor.travelnotes.R;

/**接收推送消息的自定义广播
 * Umeng自定义消息广播名称:包名 +".push.MessageReceiver"
 */
public class MessageReceiver extends BroadcastReceiver {
    /**
     * 消息内容
     */
    public static final String MESSAGE = "message";


    private SoundPool sp;
    private int notifyMusic;
    /**
     * These are static so that the pool and sound id loaded by one receiver instance are reused by
     * later ones. The instance fields above only mirror them for the current call.
     */
    private static SoundPool sharedPool;
    private static int sharedMusic;
    private Context context;
    private BodyEntity.ApsBean.InfoEntity infoEntity;

    public MessageReceiver() {
        super();
    }

    /**
     * Parses the push, posts the notification, then plays R.raw.notify. One SoundPool is created
     * on the first broadcast and reused afterwards.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String message = intent.getStringExtra(MESSAGE);
        //发出通知栏
        BodyEntity bodyEntity = jiexi(message);

        showNotification(context, bodyEntity);

        // On the first broadcast play is called from onLoadComplete, because a sound can't be
        // played before its load finishes.
        if (sharedPool != null) {
            sp = sharedPool;
            notifyMusic = sharedMusic;
            // The arguments are full left and right volume, priority 0, no loop and normal rate.
            sp.play(notifyMusic, 1, 1, 0, 0, 1);
            return;
        }
        // The pool allows one simultaneous stream on the system stream type, and the sound loaded
        // next has load priority 1.
        sp = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        notifyMusic = sp.load(context, R.raw.notify, 1);
        sharedPool = sp;
        sharedMusic = notifyMusic;

        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                // It plays the instance's notifyMusic and ignores the callback's sample id and
                // status arguments.
                sp.play(notifyMusic, 1, 1, 0, 0, 1);
            }
        });
    }


    /**
     * 发送通知栏
     *
     * @param context 上下文
     */
    private void showNotification(Context context, BodyEntity bodyEntity) {
        try {
            Bitmap btm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            //为了保证方便阅读，这边拆开builder创建消息
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(bodyEntity.getAps().getAlert());
            mBuilder.setTicker(bodyEntity.getAps().getAlert());
            mBuilder.setLargeIcon(btm);

            // 通知自动取消
            mBuilder.setAutoCancel(true);
            //创建点击通知后启动的PendingIntent
            Intent intent = new Intent(context, NotificationClickReceiver.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("body",bodyEntity);
            intent.putExtras(bundle);
            intent.setAction("NotificationClickReceiver");
            // Request code 9 with FLAG_UPDATE_CURRENT, together with notification id 9, means each
            // new push replaces the earlier notification and the extras of its PendingIntent. A
            // tap therefore opens the latest body.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, 9, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            // 发送并显示通知（使用框架中的NotificationManager就是调用的系统功能）
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(9, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


public BodyEntity jiexi(String message){
    Gson gson=new Gson();
 // The outer JSON carries the BodyEntity only as a string in body.custom, so a second fromJson is
 // needed.
 NotifyEntity notifyEntity=gson.fromJson(message,NotifyEntity.class);
    String custom=notifyEntity.getBody().getCustom() ;
    Log.i("YCS", "jiexi: custom:"+custom);
    BodyEntity bodyEntity=gson.fromJson(custom,BodyEntity.class);
    Log.i("YCS", "jiexi: sss");
  return  bodyEntity;

}

}
