/*
 * Shows Android toasts through the application context from MyApp.getContext(), so callers need no
 * Context of their own; every method first checks the shared isShow flag and does nothing when it
 * is false.
 */
package app.notes.travel.baselibrary.utils;

import android.widget.Toast;

import app.notes.travel.baselibrary.MyApp;

public class ToastUtils {


    /**
     * Throws even when reached through reflection, so the class is only used through its static
     * methods.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Public and mutable: setting it to false silences every show method at once.
     */
    public static boolean isShow = true;

    public static void showShort(CharSequence message) {
        if (isShow)
            Toast.makeText(MyApp.getContext(), message, Toast.LENGTH_SHORT).show();
    }


    public static void showShort(int message) {
        if (isShow)
            Toast.makeText(MyApp.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence message) {
        if (isShow)
            Toast.makeText(MyApp.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int message) {
        if (isShow)
            Toast.makeText(MyApp.getContext(), message, Toast.LENGTH_LONG).show();
    }


    public static void show(CharSequence message, int duration) {
        if (isShow)
            Toast.makeText(MyApp.getContext(), message, duration).show();
    }


    public static void show(int message, int duration) {
        if (isShow)
            Toast.makeText(MyApp.getContext(), message, duration).show();
    }
}
