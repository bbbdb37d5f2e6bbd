/*
 * Loads and reshapes bitmaps: a Picasso load cropped to a circle, bounds-only decoding,
 * downscaling to fit a box, and reading and applying the rotation stored in a photo's EXIF data.
 * The methods share no state. readPictureDegree and rotaingImageView work as a pair: the first
 * gives the angle that the second applies.
 */
package com.dordelor.travelnotes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;

/**
 * Image helpers: round avatars, sizes, scaling and EXIF rotation.
 */
public class ImageUtil {

    /**
     * Loads url into view as a width x height circle.
     */
    public static void setRoundImg(Context context, String url, int width, int height, ImageView view) {
        // A null or empty url starts no load and leaves whatever the view already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Picasso resizes and centre-crops before the transform runs, so source arrives at width x
        // height. The circle uses the shorter side: for 120x80 that is an 80-pixel circle.
        Picasso.with(context).load(url).resize(width, height).centerCrop().transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The shader paints the source's own pixels inside the circle. Anything outside
                // the circle stays transparent in the ARGB_8888 output.
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                // Picasso requires a transform that returns a new bitmap to recycle the one it was
                // given.
                source.recycle();
                return out;
            }

            @Override
            public String key() {
                // The key becomes part of Picasso's cache key. Every circle shares it, so cached
                // results differ only by url and size.
                return "circle";
            }
        }).into(view);
    }

    /**
     * The image's size without decoding its pixels.
     */
    public static BitmapFactory.Options getImgSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap. If decoding fails, those sizes are left at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Scales bitmap down, keeping its shape, to fit within pixelW x pixelH.
     */
    public static Bitmap ratio(Bitmap bitmap, float pixelW, float pixelH) {
        // The smaller ratio makes both sides fit: 2000x1000 into a 1000x1000 box gives 0.5, so the
        // result is 1000x500. A scale of 1 or more returns the bitmap unchanged, so nothing is
        // ever enlarged.
        float scale = Math.min(pixelW / bitmap.getWidth(), pixelH / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag counts as normal and gives 0. An unreadable file ends in
            // the catch below, which also gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; mirrored orientations and any other
            // value give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // For 90 or 270 degrees, createBitmap fits the turned image into a bitmap whose width and
        // height are swapped, filtering as it goes.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
