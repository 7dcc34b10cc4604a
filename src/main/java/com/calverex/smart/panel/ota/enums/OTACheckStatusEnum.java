package com.calverex.smart.panel.ota.enums;

/** What a device's firmware list says: nothing new, waiting for the device to wake, pending, or an upgrade ready. */
public enum OTACheckStatusEnum {
    NO_NEW_VERSION,
    WAIT_FOR_WAKING,
    PENDING,
    READY
}
