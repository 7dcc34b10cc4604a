/*
 * Turns a path string into a File, treating null or whitespace-only input as no file, and then
 * checks, creates, deletes or measures it. Each helper returns false, or -1 for a length, instead
 * of throwing on missing input or on I/O failure.
 */
package com.calverex.smart.base.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers by path: lookup, existence, create, delete (folders with their content), length.
 */
public class ThingFileUtils {

    public static File getFileByPath(String path) {
        // "  " gives null, but a non-blank path is used untrimmed, so " a" names a file whose name
        // starts with a space.
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    public static boolean isDir(String path) {
        File file = getFileByPath(path);
        return file != null && file.isDirectory();
    }

    public static boolean createOrExistsDir(String path) {
        File dir = getFileByPath(path);
        // An existing plain file at the path gives false, not true.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * Makes the file (and its folders) unless it is there.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing directory with that name gives false.
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String path) {
        return delete(getFileByPath(path));
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles gives null on an I/O or permission error; the folder's own delete is still
            // tried and fails if it still holds content.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first child that can't be deleted, so the children handled
                    // before it are already gone while the rest and the folder remain.
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    public static long getFileLength(String path) {
        File file = getFileByPath(path);
        // -1 marks a missing path or a directory, which keeps it apart from an empty file of
        // length 0.
        return file != null && file.isFile() ? file.length() : -1;
    }
}
