package com.calverex.sdk.blelib.utils;

/** String checks of the BLE library. */
public class StringUtils {
    /** Null, empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
