package com.calverex.smart.android.common.cdmwifi.model;

import java.util.Locale;

/** Why a companion Wi-Fi association failed. */
public enum CdmWifiError {
    PERMISSION_DENIED,
    WIFI_DISABLED,
    INVALID_PARAMETER,
    ASSOCIATION_FAILED;

    /** The error that the system's failure message tells of; any other message is a failed association. */
    public static CdmWifiError fromMessage(String message) {
        String text = message == null ? "" : message.toLowerCase(Locale.ROOT);
        if (text.contains("permission")) {
            return PERMISSION_DENIED;
        }
        if (text.contains("wifi") && text.contains("disabled")) {
            return WIFI_DISABLED;
        }
        if (text.contains("invalid")) {
            return INVALID_PARAMETER;
        }
        return ASSOCIATION_FAILED;
    }
}
