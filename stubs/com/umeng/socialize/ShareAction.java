package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK's ShareAction. The platforms cannot be reached, so open()
 * shares to the first platform of the display list without showing a share board, and reports
 * the result to the listeners on the main thread: an error when there is nothing to share.
 */
public class ShareAction {

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public void open() {
        if (displayList.length == 0) {
            return;
        }
        final SHARE_MEDIA platform = displayList[0];
        final boolean empty = TextUtils.isEmpty(text) && TextUtils.isEmpty(title)
                && TextUtils.isEmpty(targetUrl) && media == null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener listener : listeners) {
                    if (listener == null) {
                        continue;
                    }
                    if (empty) {
                        listener.onError(platform, new IllegalArgumentException("nothing to share"));
                    } else {
                        listener.onResult(platform);
                    }
                }
            }
        });
    }
}
