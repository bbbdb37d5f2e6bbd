// Stand-in for the image picker library (com.lzy.imagepicker): the app-supplied loader that draws a picked
// image into a grid cell.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
