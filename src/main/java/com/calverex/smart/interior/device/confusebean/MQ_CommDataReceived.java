/*
 * Mutable holder for a received data string, the device id it came with and an integer protocol
 * value, set and read through plain accessors.
 */
package com.calverex.smart.interior.device.confusebean;

public class MQ_CommDataReceived {
    private String data;
    private String devId;
    private int protocol;

    public String getData() {
        return data;
    }

    public String getDevId() {
        return devId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        // The protocol number is quoted like the strings, so 3 prints as protocol='3'.
        return "MQ_CommDataReceived{" +
                "data='" + data + '\'' +
                ", devId='" + devId + '\'' +
                ", protocol='" + protocol + '\'' +
                '}';
    }
}
