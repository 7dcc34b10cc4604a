/*
 * Base64-encodes bytes into a single line with no line breaks; null input gives an empty string.
 */
package com.calverex.smart.base.utils;

import android.util.Base64;

/**
 * Encodings of bytes as text.
 */
public class ThingEncodeUtils {

    public static String base64Encode2String(byte[] input) {
        return input == null ? "" : Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
