// Stand-in for the maker's camera SDK utilities (served by no registry): reads a notice's value.
package com.calverex.smart.camera.utils;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** A number's long value, a numeric string parsed; anything else is 0. */
    public static long getLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
