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
}
