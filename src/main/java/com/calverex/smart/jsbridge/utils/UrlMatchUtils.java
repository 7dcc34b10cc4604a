package com.calverex.smart.jsbridge.utils;

import android.util.Pair;

import com.calverex.smart.jsbridge.data.WhiteListData;

import java.util.List;

public class UrlMatchUtils {

    /**
     * (host on the white list, host on the bridge's white list). An entry "*.example.com" takes
     * example.com and its sub-domains; others match exactly. No list: nothing matches.
     */
    public static Pair<Boolean, Boolean> match(WhiteListData data, String host) {
        if (data == null || host == null) {
            return new Pair<>(false, false);
        }
        return new Pair<>(matches(data.getWhiteList(), host), matches(data.getJsbWhiteList(), host));
    }

    static boolean matches(List<String> patterns, String host) {
        if (patterns == null) {
            return false;
        }
        for (String p : patterns) {
            if (p.startsWith("*.") ? host.equals(p.substring(2)) || host.endsWith(p.substring(1)) : host.equals(p)) {
                return true;
            }
        }
        return false;
    }
}
