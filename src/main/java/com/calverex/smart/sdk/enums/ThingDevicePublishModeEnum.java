package com.calverex.smart.sdk.enums;

/** The channel a data point command takes: the LAN, the cloud, or whichever is up. */
public enum ThingDevicePublishModeEnum {
    ThingDevicePublishModeLocal,
    ThingDevicePublishModeInternet,
    ThingDevicePublishModeAuto
}
