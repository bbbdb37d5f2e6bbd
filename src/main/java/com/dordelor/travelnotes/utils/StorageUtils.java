/*
 * Works on files and on the app's cache. It deletes recursively while summing the bytes removed,
 * copies a stream, and measures or empties the internal and external cache folders. getCacheSize
 * and clearCache both take their folders from cacheDirs, so they always cover the same two places.
 */
package com.dordelor.travelnotes.utils;

import android.os.Environment;

import com.dordelor.travelnotes.application.TravelNotesApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers and the app's cache (its cache folders).
 */
public class StorageUtils {

    public static boolean hasExtendSdCard() {
        // True only when external storage is mounted read-write; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void DeleteFolder(String path) {
        delete(new File(path), true);
    }

    /**
     * Children are deleted first, because File.delete fails on a folder that is not empty. With
     * self false, a folder is emptied but kept. The result adds up the lengths of the files met
     * along the way.
     */
    private static long delete(File file, boolean self) {
        long size = 0;
        // listFiles returns null for a plain file or a folder that can't be listed; a file's
        // length is counted only in that case.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += delete(child, true);
            }
        } else if (file.isFile()) {
            size = file.length();
        }
        if (self) {
            file.delete();
        }
        return size;
    }

    /** Returns false, with no partial copy left behind, when reading or writing fails. */
    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream and never 0 for a non-empty buffer, so the
            // loop runs until all input has been copied.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The output is closed before its file is deleted so the delete can go through; the
            // second close in finally then does nothing. out is non-null only when the target was
            // opened, so a failure while opening the source leaves the target alone.
            IOUtil.closeQuietly(out);
            if (out != null) {
                new File(to).delete();
            }
            return false;
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
    }

    private static File[] cacheDirs() {
        // getExternalCacheDir can be null when external storage is unavailable; size and
        // clearCache both allow for that.
        return new File[]{TravelNotesApplication.getContext().getCacheDir(),
                TravelNotesApplication.getContext().getExternalCacheDir()};
    }

    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /**
     * The size of the app's cache folders, as "0.0K" or "1.2M".
     */
    public static String getCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += size(dir);
        }
        // Below one megabyte the size is shown in kilobytes: 512000 bytes gives 500.0K, and
        // 1572864 bytes gives 1.5M.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
    }

    public static void clearCache() {
        for (File dir : cacheDirs()) {
            if (dir != null) {
                // false removes each cache folder's contents but keeps the folder itself.
                delete(dir, false);
            }
        }
    }
}
