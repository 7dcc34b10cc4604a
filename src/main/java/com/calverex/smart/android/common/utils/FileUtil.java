package com.calverex.smart.android.common.utils;

import java.io.File;

/** Deleting files and folders. */
public class FileUtil {

    /** Deletes a file or a folder with all below it; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Deletes a file, first renaming it so that a new file of the same name is not caught in the delete. */
    public static boolean deleteFileSafely(File file) {
        if (file == null) {
            return false;
        }
        File renamed = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
        return file.renameTo(renamed) ? renamed.delete() : file.delete();
    }
}
