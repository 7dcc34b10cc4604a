package com.calverex.smart.panel.ota.enums;

/** Whether a home's devices have new firmware: not known yet, some have, all are latest. */
public enum HomeUpgradeStatus {
    NOT_READY,
    NEW_VERSION,
    ALREADY_LATEST
}
