package com.calverex.smart.android.network.util;

/**
 * Sorts a failed call's error code: the connection failed (NETWORK_ERROR), the server answered
 * with an HTTP error (HTTP_...), or the cloud refused the call (any other code).
 */
public final class BusinessErrorHelper {
    public static final int OTHER_ERROR = -1;
    public static final int NETWORK_ERROR = 1;
    public static final int HTTP_ERROR = 2;

    private BusinessErrorHelper() {
    }

    public static int getErrorTypeByCode(String errorCode) {
        if ("NETWORK_ERROR".equals(errorCode)) {
            return NETWORK_ERROR;
        }
        return errorCode != null && errorCode.startsWith("HTTP_") ? HTTP_ERROR : OTHER_ERROR;
    }
}
