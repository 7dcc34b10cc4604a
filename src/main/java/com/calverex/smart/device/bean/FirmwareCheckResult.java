package com.calverex.smart.device.bean;

/** Whether a device's upgrade can run together with others of its kind (batch upgrade), and those devices' ids. */
public class FirmwareCheckResult {
    private boolean isSupportGroup;
    private java.util.List<String> deviceList = new java.util.ArrayList<>();

    public boolean isSupportGroup() {
        return isSupportGroup;
    }

    public void setSupportGroup(boolean isSupportGroup) {
        this.isSupportGroup = isSupportGroup;
    }

    public java.util.List<String> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(java.util.List<String> deviceList) {
        this.deviceList = deviceList;
    }
}
