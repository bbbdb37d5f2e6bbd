/*
 * Runs the app's main screen once under Robolectric with native graphics on a fixed 360x640dp
 * xhdpi screen, against the backend started by TestBackend. It waits until the ad image and the
 * banner's first page both have drawables, then walks the window's view tree to print the visible
 * text and renders the whole window into a PNG file.
 */
package com.dordelor.travelnotes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordelor.travelnotes.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches MainActivity under Robolectric (the host), prints the text
 * the screen shows and writes it as a PNG (system property start.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // TestBackend.start must run before the activity is built, since it sets the system
        // property that points the app at the backend.
        System.out.println("== backend stand-in at " + TestBackend.start().url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the banner's first page and the ad slot load their pictures from the stand-in
        final ImageView ad = (ImageView) activity.findViewById(R.id.advertisement);
        // Takes the banner view's first child as the container of its pages.
        final ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner_guide_content)).getChildAt(0);
        // Pictures arrive asynchronously, so the main looper is idled until both are set; drawing
        // earlier could capture the views before their pictures arrive.
        TestBackend.idleUntil(() -> ad.getDrawable() != null && pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        View decor = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(decor, text);
        System.out.println("== MainActivity shows ==\n" + text);
        // Depends on setup() having laid out the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        // Try-with-resources closes the file even if compress throws; the quality 100 has no
        // effect for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }

    /**
     * Depth-first, parents before children; a view that is not VISIBLE is skipped with its whole
     * subtree, and TextViews with empty text add nothing, while TextView subclasses such as
     * buttons are included.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
