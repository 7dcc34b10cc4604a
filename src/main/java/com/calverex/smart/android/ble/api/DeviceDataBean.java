package com.calverex.smart.android.ble.api;

/** A packet of the BLE transparent channel. */
public class DeviceDataBean {
    private byte[] data;
    private int packetMaxSize;
    private byte[] flag;
    private int parentCmd;

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public int getPacketMaxSize() { return packetMaxSize; }
    public void setPacketMaxSize(int packetMaxSize) { this.packetMaxSize = packetMaxSize; }
    public byte[] getFlag() { return flag; }
    public void setFlag(byte[] flag) { this.flag = flag; }
    public int getParentCmd() { return parentCmd; }
    public void setParentCmd(int parentCmd) { this.parentCmd = parentCmd; }
}
