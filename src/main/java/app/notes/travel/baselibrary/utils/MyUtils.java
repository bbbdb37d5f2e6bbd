package app.notes.travel.baselibrary.utils;

import android.content.Context;
import android.os.Environment;

import app.notes.travel.baselibrary.MyApp;

import java.io.File;

/**
 * Storage checks, the app's folder, dp to px.
 */
public class MyUtils {

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's own folder on external storage, ending in a separator.
     */
    public static String getAppPath() {
        File dir = MyApp.getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = MyApp.getContext().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }
}
