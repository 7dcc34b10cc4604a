package com.calverex.sdk.device.enums;

/** What an upgrade replaces: the firmware (NORMAL) or the device's product (PID). */
public enum UpgradeModeEnum {
    NORMAL,
    PID
}
