package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/** What connecting to a Matter device over BLE gave: the link that the Wi-Fi scan and commissioning go on over. */
public class ConnectResult implements Serializable {
}
