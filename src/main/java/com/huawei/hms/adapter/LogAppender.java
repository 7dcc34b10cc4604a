package com.huawei.hms.adapter;

import com.calverex.smart.android.common.utils.L;

/** Outlined helper of the app (not HMS's): appends the last piece to a log line and logs it. */
public final class LogAppender {
    public static void appendAndLog(StringBuilder sb, String value, String tag) {
        sb.append(value);
        L.i(tag, sb.toString());
    }
}
