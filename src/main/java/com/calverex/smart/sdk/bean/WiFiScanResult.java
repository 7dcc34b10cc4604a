package com.calverex.smart.sdk.bean;

/** A Wi-Fi network that a device sees: its name, signal and security (0: open). */
public class WiFiScanResult implements java.io.Serializable {
    public String ssid;
    public int rssi;
    public int security;
}
