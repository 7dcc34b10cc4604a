package com.calverex.smart.android.common.utils;

/**
 * Base64 of the SDK: decoding skips characters outside the alphabet (line breaks, spaces).
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
