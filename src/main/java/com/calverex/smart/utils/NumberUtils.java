/*
 * Parses trimmed decimal text and falls back to a default on any parse failure.
 */
package com.calverex.smart.utils;

/** Number parsing that gives a default instead of throwing. */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static long toLong(String value) {
        return toLong(value, 0L);
    }

    public static long toLong(String value, long defaultValue) {
        try {
            // Trimming lets " 42 " parse as 42.
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
