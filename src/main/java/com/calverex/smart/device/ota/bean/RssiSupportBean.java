/*
 * Serializable pair of a support flag and an int signal strength; they read false and 0 until
 * their setters run.
 */
package com.calverex.smart.device.ota.bean;

/** Whether a device's signal allows an upgrade. */
public class RssiSupportBean implements java.io.Serializable {
    private boolean support;
    private int rssi;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
