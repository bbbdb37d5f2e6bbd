package app.notes.travel.baselibrary;

import android.app.Application;
import android.content.Context;

/**
 * Library-side application: holds the application context for the base library.
 */
public class MyApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
