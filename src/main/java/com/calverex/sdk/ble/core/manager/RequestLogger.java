package com.calverex.sdk.ble.core.manager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.http.BusinessResponse;

/** Logs a failed cloud request: the prefix, the error code, the separator and the message. */
public final class RequestLogger {
    private RequestLogger() {
    }

    public static void logError(BusinessResponse response, StringBuilder prefix, String separator, String tag) {
        L.e(tag, prefix.append(response.getErrorCode()).append(separator).append(response.getErrorMsg()).toString());
    }
}
