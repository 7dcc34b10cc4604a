/*
 * Serializable record of one Bluetooth mesh: its id, name, code, password, local key and a
 * response time, each with a plain getter and setter and no checks.
 */
package com.calverex.smart.sdk.bean;

/** A Bluetooth mesh of a home. */
public class BlueMeshBean implements java.io.Serializable {
    private String meshId;
    private String name;
    private String code;
    /**
     * Stored as a plain String like the other fields, so it travels with the bean whenever the
     * bean is serialized.
     */
    private String password;
    private String localKey;
    /**
     * A long that stays 0 until set. Note the lowercase spelling resptime here, whereas
     * BleMeshBean uses respTime.
     */
    private long resptime;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
