package com.calverex.smart.base.utils;

import android.content.Context;

import java.io.File;

/**
 * App folders and their sizes.
 */
public class ThingPathUtils {

    /**
     * The bytes of all files below the folder (a file's own length).
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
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

    /**
     * The named folder in the app's external cache (the internal cache when there is none),
     * made if missing.
     */
    public static File getExternalCacheDirectory(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
