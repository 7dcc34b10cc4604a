package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * How a Matter device to commission was reached.
 */
public class DiscoveryResult implements Serializable {
    public enum DiscoveryType {
        BLE,
        MDNS
    }

    public DiscoveryType discoveryType;
    public UuidInfo uuidInfo;

    /** Reached over BLE: the connection id that the Matter stack's BLE manager gave the GATT link. */
    public static class BleDiscoveryResult extends DiscoveryResult {
        public final int connectionId;

        public BleDiscoveryResult(int connectionId) {
            this.connectionId = connectionId;
            this.discoveryType = DiscoveryType.BLE;
        }
    }
}
