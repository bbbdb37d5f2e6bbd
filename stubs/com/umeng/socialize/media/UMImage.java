package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Umeng share SDK's UMImage: the picture of a share. Nothing leaves the device,
 * so the picture is not kept.
 */
public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}
