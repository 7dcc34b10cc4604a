package com.calverex.smart.timing.api.enums;

/** The BLE timer command waiting for the device's answer. */
public enum BleAlarmAction {
    ACTION_NULL,
    ACTION_ADD,
    ACTION_EDIT,
    ACTION_DELETE,
    ACTION_MODIFY,
    ACTION_SYNC
}
