package com.calverex.smart.sdk.enums;

/**
 * How a Matter device joins the network.
 */
public enum MatterDeviceTypeEnum {
    WIFI,
    THREAD,
    ON_NETWORK
}
