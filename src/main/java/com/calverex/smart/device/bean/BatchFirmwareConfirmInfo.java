package com.calverex.smart.device.bean;

/** The answer to a batch upgrade: the devices that cannot take it and those whose start failed. */
public class BatchFirmwareConfirmInfo {
    private java.util.List<String> unSupportDevIds;
    private java.util.List<String> confirmFailureDevIds;

    public java.util.List<String> getUnSupportDevIds() {
        return unSupportDevIds;
    }

    public void setUnSupportDevIds(java.util.List<String> unSupportDevIds) {
        this.unSupportDevIds = unSupportDevIds;
    }

    public java.util.List<String> getConfirmFailureDevIds() {
        return confirmFailureDevIds;
    }

    public void setConfirmFailureDevIds(java.util.List<String> confirmFailureDevIds) {
        this.confirmFailureDevIds = confirmFailureDevIds;
    }
}
