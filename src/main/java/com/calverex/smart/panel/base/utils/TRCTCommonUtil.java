package com.calverex.smart.panel.base.utils;

import com.facebook.react.bridge.ReadableArray;

import java.util.List;

/** Conversions between the RN bridge's values and Java ones. */
public final class TRCTCommonUtil {
    private TRCTCommonUtil() {
    }

    /** The array's items as Java values (strings, numbers, booleans, lists, maps). */
    public static List<Object> parseToList(ReadableArray array) {
        return array.toArrayList();
    }
}
