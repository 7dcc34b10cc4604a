/*
 * Serializable record of one upgrade progress report: the device id with an int progress and an
 * int status, both 0 until set.
 */
package com.calverex.smart.device.ota.bean;

/** The progress of a device's firmware upgrade. */
public class OTAProgressBean implements java.io.Serializable {
    private String devId;
    /**
     * Stored as given; nothing in this class bounds it to a range.
     */
    private int progress;
    private int status;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
