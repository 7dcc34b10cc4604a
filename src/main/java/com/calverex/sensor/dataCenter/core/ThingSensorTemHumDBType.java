package com.calverex.sensor.dataCenter.core;

/** The kind of stored sensor reading: temperature or humidity. */
public enum ThingSensorTemHumDBType {
    TEM,
    HUM
}
