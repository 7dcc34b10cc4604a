package com.calverex.smart.utils;

import android.content.Context;

import java.util.Locale;

/**
 * String helpers of the app's pages and plug-ins.
 */
public class StringUtils {

    /** The value lower-cased (root locale), or defaultValue when it is null. */
    public static String toLowerCase(String value, String defaultValue) {
        return value == null ? defaultValue : value.toLowerCase(Locale.ROOT);
    }

    public static String format(Context context, int formatRes, Object... args) {
        return String.format(context.getString(formatRes), args);
    }

    /** An IPv4 address with its middle two parts hidden: 192.168.1.20 becomes 192.*.*.20. */
    public static String ipDesensitization(String ip) {
        if (ip == null) {
            return null;
        }
        String[] parts = ip.split("\\.");
        return parts.length == 4 ? parts[0] + ".*.*." + parts[3] : ip;
    }
}
