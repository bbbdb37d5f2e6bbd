/*
 * Application subclass that, on start, turns on push delivery through the app's push intent
 * service and initialises MDHelper. It also exposes the application context and builds one Qiniu
 * UploadManager on first request, which later callers share.
 */
package com.dordelor.travelnotes.application;

import android.content.Context;

import app.notes.travel.baselibrary.MyApp;

import com.dordelor.travelnotes.HuanXing.MDHelper;
import com.dordelor.travelnotes.exceptionbroadcast.MyPushIntentService;
import com.umeng.message.PushAgent;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;

/**
 * The app's Application: the application context and the one Qiniu UploadManager of the app.
 */
public class TravelNotesApplication extends MyApp {

    private static UploadManager uploadManager;

    @Override
    public void onCreate() {
        // Runs first so MyApp's own start-up finishes before push and MDHelper set-up use this
        // application.
        super.onCreate();
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.enable();
        MDHelper.getInstance().init(this);
    }

    public static Context getContext() {
        return MyApp.getContext();
    }

    /**
     * Synchronized so concurrent first callers build only one manager. The logging flags and the
     * server property are read only on that first call, so later changes to them have no effect.
     */
    public static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            // No upload logs to Qiniu.
            Config.isRecord = false;
            Config.isUpload = false;
            // The setting that points the backend hosts at another server points uploads there too.
            String server = System.getProperty("travelnotes.server");
            if (server == null || server.isEmpty()) {
                uploadManager = new UploadManager();
            } else {
                // URI.create throws IllegalArgumentException on a malformed value. The authority
                // (host, with the port if any) becomes the only upload host, and HTTPS is used
                // only when the scheme is exactly "https".
                URI uri = URI.create(server);
                uploadManager = new UploadManager(new Configuration.Builder()
                        .zone(new FixedZone(new String[]{uri.getAuthority()}))
                        .useHttps("https".equals(uri.getScheme()))
                        .build());
            }
        }
        return uploadManager;
    }
}
