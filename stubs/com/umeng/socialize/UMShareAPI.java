package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI. The platforms' sign-in services cannot be had,
 * so doOauthVerify signs in a stand-in account of the platform: its id is the platform's name
 * and the system property travelnotes.oauth.account (default "standin"), with a fresh access
 * token. The result arrives on the main thread.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String account = System.getProperty("travelnotes.oauth.account", "standin");
        final Map<String, String> data = new HashMap<String, String>();
        data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", platform.name().toLowerCase(Locale.US) + "_" + account);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("expires_in", "7776000");
        data.put("name", account);
        data.put("iconurl", "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /** The platforms' apps hand nothing back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
