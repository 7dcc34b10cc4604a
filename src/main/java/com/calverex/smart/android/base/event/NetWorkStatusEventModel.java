package com.calverex.smart.android.base.event;

/** The phone's network changed: whether one is available, and its type ("WIFI", "4G", ...). */
public class NetWorkStatusEventModel {
    private final boolean available;
    private final String connectNetworkType;

    public NetWorkStatusEventModel(boolean available, String connectNetworkType) {
        this.available = available;
        this.connectNetworkType = connectNetworkType;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getConnectNetworkType() {
        return connectNetworkType;
    }
}
