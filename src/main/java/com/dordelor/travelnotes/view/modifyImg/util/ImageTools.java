/*
 * Writes bitmaps to external storage as PNG files and decodes image files down to a bounded size.
 * Both save overloads first require storage to be mounted and compress at quality 100. They delete
 * the target file when compression reports failure or an exception is thrown, so no partial image
 * is left behind. A null bitmap still creates an empty file. convertToBitmap reads the image
 * bounds in one decode pass, derives a sample size from them, then decodes the pixels in a second
 * pass.
 */
package com.dordelor.travelnotes.view.modifyImg.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageTools {
    /**
     * 将图片以PNG格式保存到SD卡，保存失败时删除文件
     * @param photoBitmap 要保存的Bitmap
     * @param path 目录
     * @param photoName 保存的名字
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path,
                                         String photoName) {
        // If storage is not mounted the method returns without touching the file system.
        if (checkSDCardAvailable()) {
            File photoFile = new File(path, photoName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    // PNG is lossless, so the quality value 100 has no effect on the output for
                    // this format.
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG,
                            100, fileOutputStream)) {
                        fileOutputStream.flush();
                    } else {
                        photoFile.delete();
                    }
                }
            } catch (Exception e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 将图片以PNG格式保存到SD卡，保存失败时删除文件
     * @param photoBitmap 要保存的Bitmap
     * @param path 文件完整路径
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path) {
        // Same steps as the directory-plus-name overload, with path taken as the full file path.
        if (checkSDCardAvailable()) {

            File photoFile = new File(path);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG,
                            100, fileOutputStream)) {
                        fileOutputStream.flush();
                    } else {
                        photoFile.delete();
                    }
                }
            } catch (Exception e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 检查SD卡是否存在
     * @return SD卡已挂载时返回true
     */
    public static boolean checkSDCardAvailable() {
        // Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only reports a
        // different state and yields false.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }


    public static final Bitmap convertToBitmap(String path, int w, int h) {
        Bitmap bitmap=null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // First pass: with inJustDecodeBounds set, decodeFile fills only outWidth and
            // outHeight and allocates no pixels.
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(path, opts);

            int width = opts.outWidth;
            int height = opts.outHeight;
            float scaleWidth = 0.f, scaleHeight = 0.f;
            // Both ratios stay 0 when the image already fits in w by h. BitmapFactory treats a
            // sample size below 1 as 1, so the image then decodes at full size.
            if (width > w || height > h) {
                scaleWidth = ((float) width) / w;
                scaleHeight = ((float) height) / h;
            }

            opts.inJustDecodeBounds = false;
            // The larger ratio wins so that both sides shrink, then it is truncated to int. A
            // 4000x3000 file with w=h=1000 gives ratios 4.0 and 3.0, so inSampleSize is 4. A
            // 2500x1000 file gives 2.5, truncated to 2, so the result stays wider than w.
            float scale = Math.max(scaleWidth, scaleHeight);
            opts.inSampleSize = (int) scale;
            Bitmap decoded = BitmapFactory.decodeFile(path, opts);
            // Copies the decoded bitmap with no matrix. Any failure here, including a file that
            // cannot be decoded, lands in the catch and yields null.
            bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), null, true);

        } catch (Exception e) {
            e.printStackTrace();
            bitmap=null;
        }
        return bitmap;
    }

}
