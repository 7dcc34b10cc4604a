package com.calverex.sdk.matterlib;

/**
 * Encoding helpers of the Matter library.
 */
public final class CodecUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private CodecUtil() {
    }

    /** Upper-case hex of data; "" for null. */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }
}
