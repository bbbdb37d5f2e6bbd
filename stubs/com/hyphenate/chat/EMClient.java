package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's EMClient. The served SDK needs Android-only
 * native code and the vendor's chat server, so this one keeps the chat state in the app's
 * process: the signed-in user, and per user the conversations and groups of EMChatManager and
 * EMGroupManager. Callbacks arrive on the main thread, after the call returns.
 */
public class EMClient {

    private static EMClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser = "";

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /** Signs in; a user already signed in is replaced. An empty name or password fails. */
    public void login(final String userName, final String password, final EMCallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userName)) {
                    callback.onError(101, "invalid user name");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(102, "invalid password");
                } else {
                    currentUser = userName;
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = "";
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The signed-in user; "" when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    void post(Runnable r) {
        handler.post(r);
    }
}
