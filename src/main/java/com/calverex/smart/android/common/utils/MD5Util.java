/*
 * Computes MD5 digests and encodes them with Android's Base64 and NO_WRAP, so each 16-byte digest
 * becomes 24 characters ending in "==" with no line break.
 */
package com.calverex.smart.android.common.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as Base64 (no line breaks), of a string or a file's bytes; null when unreadable. */
public class MD5Util {

    public static String md5AsBase64(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Hashes the string's UTF-8 bytes, so the result matches that of a file holding the
            // same text in UTF-8.
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String md5AsBase64(File file) throws IOException {
        // Read errors propagate as IOException, and try-with-resources closes the stream on every
        // path.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // Reads 8192 bytes at a time, so large files are hashed without being held in memory;
            // the loop ends at end of file, when read returns -1.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
