package com.calverex.smart.sdk.bean;

/** A Matter device found nearby (BLE or the network) and its setup payload. */
public class ThingMatterDiscovery {
    public String payload;

    public String getPayload() {
        return payload;
    }
}
