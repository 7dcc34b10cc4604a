package com.calverex.sensor.charts;

/** Where the selected point's value lies against the warning thresholds. */
public enum ThingMarkViewWarnArea {
    NO_WARN,
    WARN_HIGH,
    WARN_LOW
}
