package com.calverex.sdk.ble.core.manager;

import com.calverex.smart.android.common.utils.L;

/** Builds a log line from its parts and logs it under the tag. */
public final class LogAppender {
    private LogAppender() {
    }

    public static void appendAndLog(StringBuilder builder, String head, String tail, String tag) {
        L.i(tag, builder.append(head).append(tail).toString());
    }
}
