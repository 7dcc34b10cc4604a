package com.calverex.sensor;

/** The quantity a temperature/humidity chart shows. */
public enum ChartSensorType {
    tem,
    hum
}
