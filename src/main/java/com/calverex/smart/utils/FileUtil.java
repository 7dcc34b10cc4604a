package com.calverex.smart.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers: delete trees, write bytes to a file, read a text file, rename, exists. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Deletes a file or a whole directory; true when nothing is left. */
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

    /** Renames the file first, so a half-deleted file never stands under its old name. */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File renamed = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
        return file.renameTo(renamed) ? delete(renamed) : delete(file);
    }

    /** Writes the bytes to the file at path, making its folders; false on any failure. */
    public static boolean byteToFile(byte[] bytes, String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.write(file.toPath(), bytes);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The file's text, null when it cannot be read. */
    public static String readTxtFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Moves from to to; what stood at to is replaced. */
    public static boolean renameFilePath(String from, String to) {
        File target = new File(to);
        delete(target);
        return new File(from).renameTo(target);
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }
}
