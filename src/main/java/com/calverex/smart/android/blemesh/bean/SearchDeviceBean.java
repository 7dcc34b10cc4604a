package com.calverex.smart.android.blemesh.bean;

/** A mesh device a BLE scan found, as its scan data (JSON) tells it: its uuid, mac and product. */
public class SearchDeviceBean {
    public String uuid;
    public String mac;
    public String productId;
}
