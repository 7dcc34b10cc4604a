package com.calverex.smart.android.common.cdmbluetooth.model;

/** Why a companion-device association failed. */
public enum CdmBleError {
    PERMISSION_DENIED, BLUETOOTH_DISABLED, UNSUPPORTED_VERSION, SCAN_TIMEOUT, ASSOCIATION_CANCELLED,
    ASSOCIATION_FAILED, RELEASED;

    /** The error that the system's failure message tells of; ASSOCIATION_FAILED when it tells none. */
    public static CdmBleError fromMessage(String message) {
        String m = message == null ? "" : message.toLowerCase(java.util.Locale.ROOT);
        if (m.contains("cancel")) {
            return ASSOCIATION_CANCELLED;
        }
        if (m.contains("timeout") || m.contains("timed out")) {
            return SCAN_TIMEOUT;
        }
        if (m.contains("permission")) {
            return PERMISSION_DENIED;
        }
        return ASSOCIATION_FAILED;
    }
}
