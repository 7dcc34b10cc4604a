/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest through HexUtil as 32
 * lower-case hex digits.
 */
package com.calverex.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a string as lower-case hex; null for null. */
public class MD5 {

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return HexUtil.bytesToHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Returns null when the platform lacks MD5, the same as for null input.
            return null;
        }
    }
}
