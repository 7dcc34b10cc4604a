package com.calverex.sdk.ble.core.bean;

/** One data point of a BLE report: its id and the length of its value. */
public class BLEDpBean {
    private int id;
    private int len;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getLen() { return len; }
    public void setLen(int len) { this.len = len; }
}
