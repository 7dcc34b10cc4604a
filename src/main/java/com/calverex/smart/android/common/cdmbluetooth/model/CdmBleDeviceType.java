package com.calverex.smart.android.common.cdmbluetooth.model;

/** A companion device's radio: BLE, or classic Bluetooth. */
public enum CdmBleDeviceType {
    BLE, CLASSIC;

    /** The type stored under its name; BLE for null or an unknown name. */
    public static CdmBleDeviceType fromString(String name) {
        for (CdmBleDeviceType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return BLE;
    }
}
