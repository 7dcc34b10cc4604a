/*
 * Holds a device's sharing-list sync state: the device id, an integer sync status and an
 * over-limit flag, filled through setters and read back through getters.
 */
package com.calverex.smart.device.list.api.bean;

public class AclSyncStatus {


    /**
     * 设备的devId
     */
    private String deviceId;
    /**
     * 共享者的同步状况：未授权、正在同步、同步失败、同步成功
     */
    private int syncStatus;
    /**
     * 共享者的数量是否超过限制
     */
    private boolean overLimit;

    /**
     * Only status 1 counts as complete; every other value, including the default 0, returns false.
     */
    public boolean aclSyncComplete() {
        return syncStatus == 1;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public boolean isOverLimit() {
        return overLimit;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOverLimit(boolean overLimit) {
        this.overLimit = overLimit;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    @Override
    public String toString() {
        return "AclSyncStatus{" +
                "deviceId='" + deviceId + '\'' +
                ", syncStatus=" + syncStatus +
                ", overLimit=" + overLimit +
                '}';
    }
}
