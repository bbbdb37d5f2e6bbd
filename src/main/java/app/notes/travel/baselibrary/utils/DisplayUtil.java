/*
 * Converts dp to pixels by screen density, rounding to nearest (3.3dp at density 3 gives 10px),
 * and reads the screen width in pixels.
 */
package app.notes.travel.baselibrary.utils;

import android.content.Context;

/**
 * dp to px, and the screen width.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
