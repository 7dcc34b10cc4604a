/*
 * Forwards info, warning and error lines to L under the caller's tag, prefixed with TAG_PRE and a
 * hyphen.
 */
package com.calverex.smart.panelcaller.utils;

import com.calverex.smart.android.common.utils.L;

/** The panel-opening log (logcat). */
public class RNLog {
    public static final String TAG_PRE = "PanelCaller";

    /**
     * For example, tag "Load" is logged as "PanelCaller-Load".
     */
    public static void i(String tag, String msg) {
        L.i(TAG_PRE + "-" + tag, msg);
    }

    public static void w(String tag, String msg) {
        L.w(TAG_PRE + "-" + tag, msg);
    }

    public static void e(String tag, String msg) {
        L.e(TAG_PRE + "-" + tag, msg);
    }
}
