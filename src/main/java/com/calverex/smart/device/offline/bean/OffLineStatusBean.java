package com.calverex.smart.device.offline.bean;

/** A quick function of a device (the offline reminder is function type 2): whether it is on. */
public class OffLineStatusBean implements java.io.Serializable {
    private int functionType;
    private int dpId;
    private boolean enabled;

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
