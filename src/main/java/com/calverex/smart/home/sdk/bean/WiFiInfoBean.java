package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.android.ble.api.WiFiInfo;

/** A Wi-Fi network that a device in AP mode sees from its hotspot. */
public class WiFiInfoBean extends WiFiInfo {
    public WiFiInfoBean(String ssid, int rssi, int sec) {
        super(ssid, rssi, sec);
    }
}
