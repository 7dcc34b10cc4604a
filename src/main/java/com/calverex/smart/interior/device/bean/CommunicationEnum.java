package com.calverex.smart.interior.device.bean;

/** The ways a device is reached. */
public enum CommunicationEnum {
    LAN,
    MQTT,
    BLE,
    SIGMESH,
    THING_MESH
}
