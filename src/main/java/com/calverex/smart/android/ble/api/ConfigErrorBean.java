package com.calverex.smart.android.ble.api;

/**
 * Why a BLE pairing was refused (handed to onFailure): DEVICE_ALREADY_BIND and the like, with the
 * device's name and icon; relyCloud when the device can only be paired through the cloud.
 */
public class ConfigErrorBean {
    public String errorCode;
    public String errorMsg;
    public String devId;
    public String uuid;
    public String name;
    public String iconUrl;
    public boolean relyCloud;
}
