package com.calverex.smart.android.common.scanhelper.bean;

/** A network the phone's Wi-Fi scan lists: its name, whether it needs a password, its band (1: 2.4 GHz, 2: 5 GHz) and signal level (0 to 4). */
public class WifiScanBean {
    public String ssid;
    public boolean isNeedPwd;
    public int isWifiType;
    public int signalStrengthLevel;

    public WifiScanBean(String ssid, boolean isNeedPwd, int isWifiType, int signalStrengthLevel) {
        this.ssid = ssid;
        this.isNeedPwd = isNeedPwd;
        this.isWifiType = isWifiType;
        this.signalStrengthLevel = signalStrengthLevel;
    }

    @Override
    public String toString() {
        return "WifiScanBean(" + ssid + ", band " + isWifiType + ", level " + signalStrengthLevel + ")";
    }
}
