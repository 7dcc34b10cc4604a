package com.calverex.smart.sdk.api.wifibackup.api.bean;

/** Whether a device moved to the network, and the network it is on. */
public class SwitchWifiResultBean {
    public boolean result;
    public String ssid;
}
