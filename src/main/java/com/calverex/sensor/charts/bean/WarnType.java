package com.calverex.sensor.charts.bean;

/** How the data range meets the warning thresholds. */
public enum WarnType {
    /** All data above the upper threshold. */
    WarnAllHigh,
    /** All data below the lower threshold. */
    WarnAllLow,
    /** Only the upper threshold lies within the data. */
    WarnHighIn,
    /** Only the lower threshold lies within the data. */
    WarnLowIn,
    /** Both thresholds lie within the data. */
    WarnHighLowIn,
    /** The data lies between the thresholds. */
    WarnHighLowNoIn
}
