/*
 * Serializable holder of a beacon mesh's id and name. It has plain getters and setters with no
 * checks, and both fields start as null.
 */
package com.calverex.smart.sdk.bean;

/** A beacon mesh of a home. */
public class BeaconMeshBean implements java.io.Serializable {
    private String meshId;
    private String name;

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
}
