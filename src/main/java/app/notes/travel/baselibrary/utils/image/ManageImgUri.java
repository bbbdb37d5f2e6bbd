/*
 * Turns image data into a Bitmap and can also write it out as a JPEG. The URI methods open the
 * content through the ContentResolver, read every byte with inputStream2Byte and close the stream.
 * They then hand the bytes to ImgUtil.compressBitmapByByte with 500, which is where the byte-array
 * method starts. Saving goes through ImgUtil.saveBitmap and runs only when MyUtils.checkSDCard()
 * returns true.
 */
package app.notes.travel.baselibrary.utils.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import app.notes.travel.baselibrary.utils.MyUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ManageImgUri {


    /**
     * 将字节数组压缩成bitmap，可选保存到本地（path为空时按时间戳命名保存到应用目录）
     */
    public static Bitmap getBitmapFromByteArray(byte[] bitmapBytes, Context context, boolean isRequestSrc, String path) {
        // The bitmap that is returned and the one that is saved are the same compressed image.
        Bitmap bitmap = ImgUtil.compressBitmapByByte(bitmapBytes, 500);
        if (isRequestSrc) {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // With no path, the file name is the current time in milliseconds under
            // MyUtils.getAppPath(); a value of 123456789 gives appPath + "/123456789", with no
            // file extension.
            if (path == null) {
                Calendar cal = Calendar.getInstance();
                String sdCardFileName = "" + cal.getTimeInMillis(); //当前时间戳作为文件名
                String sdCardDir = MyUtils.getAppPath(); //获取目录
                if (MyUtils.checkSDCard()) // 如果没有sdcard，不保存
                    ImgUtil.saveBitmap(bitmap, sdCardDir + "/" + sdCardFileName,
                            format);
            } else {
                if (MyUtils.checkSDCard()) // 如果没有sdcard，不保存
                    ImgUtil.saveBitmap(bitmap, path,
                            format);
            }
        }
        // Returned whether or not a file was written, so the caller cannot tell from the result
        // whether saving ran.
        return bitmap;
    }

    /**
     * 读取uri对应的图片并压缩成bitmap，可选保存到本地（path为空时按时间戳命名保存到应用目录）
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static Bitmap getBitmapFromUri(Uri uri, Context context, boolean isRequestSrc, String path) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            byte[] bmBytes;
            // The inner finally closes the stream even when reading fails, before the outer catch
            // sees the error.
            try {
                bmBytes = inputStream2Byte(is);
            } finally {
                is.close();
            }
            bitmap = ImgUtil.compressBitmapByByte(bmBytes, 500);
            if (isRequestSrc) {
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                if (path == null) {
                    Calendar cal = Calendar.getInstance();
                    String sdCardFileName = "" + cal.getTimeInMillis(); //当前时间戳作为文件名
                    String sdCardDir = MyUtils.getAppPath(); //获取目录
                    if (MyUtils.checkSDCard()) // 如果没有sdcard，不保存
                        ImgUtil.saveBitmap(bitmap, sdCardDir + "/" + sdCardFileName,
                                format);
                } else {
                    if (MyUtils.checkSDCard()) // 如果没有sdcard，不保存
                        ImgUtil.saveBitmap(bitmap, path,
                                format);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when opening or reading the URI failed, because bitmap is only assigned after the
        // bytes are read; the exception is printed, not rethrown.
        return bitmap;
    }

    /**
     * 读取uri对应的图片，压缩成bitmap并保存到指定路径
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context, String path) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            byte[] bmBytes;
            try {
                bmBytes = inputStream2Byte(is);
            } finally {
                is.close();
            }
            bitmap = ImgUtil.compressBitmapByByte(bmBytes, 500);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // Unlike the four-argument overload, path is used as given, with no timestamp
            // fallback.
            if (MyUtils.checkSDCard()){
                ImgUtil.saveBitmap(bitmap, path,
                        format);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Reads the stream in 1024-byte chunks until read returns -1, writing only the ch bytes that
     * each read filled; a 2500-byte stream might arrive as 1024, 1024 and 452. The input stream is
     * left open for the caller to close.
     */
    public static byte[] inputStream2Byte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        byte buffer[] = new byte[1024];
        while ((ch = is.read(buffer, 0, 1024)) != -1) {
            bytestream.write(buffer, 0, ch);
        }
        bytestream.flush();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
        // data.
        bytestream.close();
        return bytestream.toByteArray();
    }
}
