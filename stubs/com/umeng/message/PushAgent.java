package com.umeng.message;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng push SDK's PushAgent. No push channel reaches this machine, so deliver()
 * stands for the channel: once enabled, a push is handed to the registered intent service as an
 * Intent with the message JSON in the "body" extra.
 */
public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private Class<? extends UmengBaseIntentService> serviceClass;
    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void enable() {
        enabled = true;
    }

    /** The push channel's side: a push message arrives. */
    public void deliver(String body) {
        if (enabled && serviceClass != null) {
            context.startService(new Intent(context, serviceClass).putExtra("body", body));
        }
    }
}
