package com.calverex.smart.map.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Map helpers: the manifest meta-data name of the AMap key, kept Base64-encoded. */
public final class ThingMapUtils {
    public static final String BASE_AMAP_KEY = "Y29tLmFtYXAuYXBpLnYyLmFwaWtleQ==";

    private ThingMapUtils() {
    }

    public static String base64Decoded(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
