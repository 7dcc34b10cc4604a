package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/** What connecting to a Matter device over BLE gave: the link that the Wi-Fi scan and commissioning go on over. */
public class ConnectResult implements Serializable {
    /** The gateway the device joins through (a Thread or sub-device Matter device), else null. */
    public String gwId;
}
