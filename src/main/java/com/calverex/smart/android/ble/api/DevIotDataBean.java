package com.calverex.smart.android.ble.api;

/** A packet of the BLE IoT channel: its action type, sub-command, data and the largest packet the device takes. */
public class DevIotDataBean {
    private int type;
    private byte[] data = new byte[0];
    private int subCmd;
    private int packetMaxSize;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public int getSubCmd() { return subCmd; }
    public void setSubCmd(int subCmd) { this.subCmd = subCmd; }
    public int getPacketMaxSize() { return packetMaxSize; }
    public void setPacketMaxSize(int packetMaxSize) { this.packetMaxSize = packetMaxSize; }
}
