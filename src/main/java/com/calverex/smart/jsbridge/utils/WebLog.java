/*
 * Logs errors under the single tag "WebContainer".
 */
package com.calverex.smart.jsbridge.utils;

import com.calverex.smart.android.common.utils.L;

/** The web container's log. */
public class WebLog {
    public static void e(String msg) {
        L.e("WebContainer", msg);
    }
}
