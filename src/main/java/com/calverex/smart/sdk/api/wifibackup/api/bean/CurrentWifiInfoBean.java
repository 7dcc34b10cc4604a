package com.calverex.smart.sdk.api.wifibackup.api.bean;

/** The network a device is on: its name, signal and how it is linked (network, with the device's raw answer). */
public class CurrentWifiInfoBean {
    public String ssid;
    public int signal;
    /** 0: the device may switch and keep backups whatever its flags say. */
    public int network;
    /** The device's answer as it came, with its "flags". */
    public String originJSONString;
}
