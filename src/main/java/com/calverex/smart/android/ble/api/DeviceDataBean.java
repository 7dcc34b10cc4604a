/*
 * Holds a transparent-channel packet as plain mutable fields with getters and setters; nothing is
 * checked or copied, so the arrays set here are the same arrays read back.
 */
package com.calverex.smart.android.ble.api;

/** A packet of the BLE transparent channel. */
public class DeviceDataBean {
    /**
     * Starts null, unlike DevIotDataBean's data, which starts as an empty array, so code reading
     * getData here must allow for null.
     */
    private byte[] data;
    private int packetMaxSize;
    private byte[] flag;
    private int parentCmd;
    /** The sub-command the packet is tagged with. */
    private int sub_cmd;

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public int getPacketMaxSize() { return packetMaxSize; }
    public void setPacketMaxSize(int packetMaxSize) { this.packetMaxSize = packetMaxSize; }
    public byte[] getFlag() { return flag; }
    public void setFlag(byte[] flag) { this.flag = flag; }
    public int getParentCmd() { return parentCmd; }
    public void setParentCmd(int parentCmd) { this.parentCmd = parentCmd; }
    public int getSub_cmd() { return sub_cmd; }
    public void setSub_cmd(int sub_cmd) { this.sub_cmd = sub_cmd; }
}
