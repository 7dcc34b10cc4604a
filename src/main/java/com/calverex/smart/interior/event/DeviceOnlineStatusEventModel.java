package com.calverex.smart.interior.event;

/** A device went online or offline, posted on the app's event bus; from tells the link that saw it (1: BLE). */
public class DeviceOnlineStatusEventModel {
    private int from;
    private String devId;
    private boolean online;

    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public boolean getOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
}
