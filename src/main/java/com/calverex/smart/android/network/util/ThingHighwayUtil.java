package com.calverex.smart.android.network.util;

import com.calverex.smart.android.network.ThingSmartNetWork;

/**
 * The highway (developer API) server and the access token it takes. The server is the setting
 * {@value #HIGHWAY_URL_SETTING}, else the cloud's base URL; the token is the one the user's highway
 * manager last handed out.
 */
public class ThingHighwayUtil {
    public static final String HIGHWAY_URL_SETTING = "thing.highway.url";
    private static volatile String accessToken;

    public static String getServerUrl() {
        String url = System.getProperty(HIGHWAY_URL_SETTING);
        return url != null ? url : ThingSmartNetWork.getBaseUrl();
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
