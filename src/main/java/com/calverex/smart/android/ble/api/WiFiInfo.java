package com.calverex.smart.android.ble.api;

/** A Wi-Fi network that a device sees: its name, signal (dBm) and security type. */
public class WiFiInfo {
    public String ssid;
    public int rssi;
    public int sec;

    public WiFiInfo() {
    }

    public WiFiInfo(String ssid, int rssi, int sec) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.sec = sec;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSec() {
        return sec;
    }
}
