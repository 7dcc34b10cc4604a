package com.calverex.smart.sdk.bean;

/** A BLE mesh of a home. */
public class BleMeshBean implements java.io.Serializable {
    private String meshId;
    private String name;
    private long respTime;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRespTime() {
        return respTime;
    }

    public void setRespTime(long respTime) {
        this.respTime = respTime;
    }

    /** The mesh's keys (32 hex digits each): the application key masks frame headers, the network key seals them. */
    private String appKey;
    private String networkKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getNetworkKey() {
        return networkKey;
    }

    public void setNetworkKey(String networkKey) {
        this.networkKey = networkKey;
    }
}
