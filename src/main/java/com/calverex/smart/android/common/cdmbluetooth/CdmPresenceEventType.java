package com.calverex.smart.android.common.cdmbluetooth;

import android.companion.DevicePresenceEvent;

/** What the system said of an associated device's presence. */
public enum CdmPresenceEventType {
    BLE_APPEARED(DevicePresenceEvent.EVENT_BLE_APPEARED),
    BLE_DISAPPEARED(DevicePresenceEvent.EVENT_BLE_DISAPPEARED),
    BT_CONNECTED(DevicePresenceEvent.EVENT_BT_CONNECTED),
    BT_DISCONNECTED(DevicePresenceEvent.EVENT_BT_DISCONNECTED);

    private final int systemValue;

    CdmPresenceEventType(int systemValue) {
        this.systemValue = systemValue;
    }

    /** Null for an event the app does not handle. */
    public static CdmPresenceEventType fromSystemValue(int value) {
        for (CdmPresenceEventType type : values()) {
            if (type.systemValue == value) {
                return type;
            }
        }
        return null;
    }
}
