package com.calverex.smart.jsbridge.utils;

import android.net.Uri;

/** Which pages may call the native bridge: https pages of hosts on the bridge's white list. */
public class JsbSecurityUtils {
    public static boolean isJsbAllowedUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equals(uri.getScheme())
                && UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), uri.getHost()).second;
    }
}
