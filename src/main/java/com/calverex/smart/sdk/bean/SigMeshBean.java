/*
 * Adds a network key and an application key, both strings, to what BlueMeshBean holds; both stay
 * null until set.
 */
package com.calverex.smart.sdk.bean;

/** A SIG mesh of a home. */
public class SigMeshBean extends BlueMeshBean {
    private String netKey;
    private String appKey;

    public String getNetKey() {
        return netKey;
    }

    public void setNetKey(String netKey) {
        this.netKey = netKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
