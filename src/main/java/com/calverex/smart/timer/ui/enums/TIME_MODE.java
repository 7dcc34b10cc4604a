package com.calverex.smart.timer.ui.enums;

/** The clock the time pickers show. */
public enum TIME_MODE {
    MODE_12,
    MODE_24
}
