package com.calverex.smart.home.sdk.constant;

/** A timer status change: switched on, switched off, or deleted. */
public enum TimerUpdateEnum {
    OPEN,
    CLOSE,
    DELETE
}
