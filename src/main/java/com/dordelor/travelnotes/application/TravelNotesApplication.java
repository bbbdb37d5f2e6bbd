package com.dordelor.travelnotes.application;

import android.content.Context;

import app.notes.travel.baselibrary.MyApp;

import com.qiniu.android.storage.UploadManager;

/**
 * The app's Application: the application context and the one Qiniu UploadManager of the app.
 */
public class TravelNotesApplication extends MyApp {

    private static UploadManager uploadManager;

    public static Context getContext() {
        return MyApp.getContext();
    }

    public static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        return uploadManager;
    }
}
