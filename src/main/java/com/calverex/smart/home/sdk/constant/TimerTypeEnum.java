package com.calverex.smart.home.sdk.constant;

/** The owner of a timer: a device or a device group. */
public enum TimerTypeEnum {
    DEVICE,
    DEVICE_GROUP
}
