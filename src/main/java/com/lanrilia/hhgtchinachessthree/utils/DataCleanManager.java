/*
 * Measures and empties the app's internal cache directory, and the external cache directory too
 * when external storage is mounted. Sizes are summed recursively over file lengths and formatted
 * by getFormatSize. Clearing removes everything under each directory but leaves the directory
 * itself.
 */
package com.lanrilia.hhgtchinachessthree.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal and, when mounted, external).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // A null external cache directory adds 0, because getFolderSize returns 0 for null.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** Deletes what is inside dir but keeps dir itself, which the system created. */
    private static void deleteContents(File dir) {
        // For a plain file this returns at once, and the caller's loop then deletes the file.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // File.delete fails on a non-empty directory, which is why the recursive call empties
            // the child first. A failed delete is ignored.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // Only regular files add their length; directories add nothing of their own.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** "0.0KB" up to "x.xGB"; below 1 KB still shows as KB. */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // For example, 512 bytes gives 0.5KB, while 3,145,728 bytes is 3072 KB, past 1024, so it
        // shows as 3.0MB. Locale.ROOT keeps a dot as the decimal mark.
        if (kiloByte < 1024) {
            return String.format(Locale.ROOT, "%.1fKB", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.ROOT, "%.1fMB", megaByte);
        }
        return String.format(Locale.ROOT, "%.1fGB", megaByte / 1024);
    }
}
