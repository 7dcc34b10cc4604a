package com.calverex.smart.android.device.enums;

/** Whose timers: a device's or a group's. */
public enum TimerDeviceTypeEnum {
    DEVICE,
    GROUP
}
