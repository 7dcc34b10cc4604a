package com.calverex.smart.interior.device.confusebean;

/** MQTT protocol 1: a device went online (1) or offline (0); meshId names the gateway it is under, if any. */
public class MQ_1_ConnectStatusChangeBean {
    private String devId;
    private String meshId;
    private int connectStatus;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public int getConnectStatus() { return connectStatus; }
    public void setConnectStatus(int connectStatus) { this.connectStatus = connectStatus; }
}
