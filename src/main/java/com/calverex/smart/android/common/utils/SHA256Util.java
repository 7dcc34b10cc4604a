/*
 * Hashes the text's UTF-8 bytes with SHA-256 and passes the 32 digest bytes to HexUtil to get hex
 * text.
 */
package com.calverex.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 of a string as lower-case hex; null for null. */
public class SHA256Util {

    public static String sha256(String text) {
        if (text == null) {
            return null;
        }
        try {
            return HexUtil.bytesToHexString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch only satisfies the checked
            // exception.
            return null;
        }
    }
}
