/*
 * Plain holder of one device's properties; getDps and getDpsTime return the stored maps
 * themselves, not copies, so a caller's edits to them change this bean, and the setters keep the
 * caller's map in the same way.
 */
package com.calverex.smart.home.sdk.bean;

import java.util.Map;

/** A device's business properties (cloud online state, OTA state). */
public class DeviceBizPropBean {
    private String devId;
    private boolean cloudOnline;
    private long cloudConnectLastUpdateTime;
    /**
     * Reads 0 when never set.
     */
    private int otaUpgradeStatus;
    /**
     * Values are typed Object, so readers cast each entry; null until setDps is called.
     */
    private java.util.Map<String, Object> dps;
    /**
     * A Long per key beside dps; nothing here keeps its keys in step with those of dps.
     */
    private java.util.Map<String, Long> dpsTime;
    private long resptime;
    /**
     * Held as a String and not parsed here; null until set.
     */
    private String bluetoothCapability;

    public String getBluetoothCapability() {
        return bluetoothCapability;
    }

    public void setBluetoothCapability(String bluetoothCapability) {
        this.bluetoothCapability = bluetoothCapability;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isCloudOnline() {
        return cloudOnline;
    }

    public void setCloudOnline(boolean cloudOnline) {
        this.cloudOnline = cloudOnline;
    }

    public long getCloudConnectLastUpdateTime() {
        return cloudConnectLastUpdateTime;
    }

    public void setCloudConnectLastUpdateTime(long cloudConnectLastUpdateTime) {
        this.cloudConnectLastUpdateTime = cloudConnectLastUpdateTime;
    }

    public int getOtaUpgradeStatus() {
        return otaUpgradeStatus;
    }

    public void setOtaUpgradeStatus(int otaUpgradeStatus) {
        this.otaUpgradeStatus = otaUpgradeStatus;
    }

    public java.util.Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(java.util.Map<String, Object> dps) {
        this.dps = dps;
    }

    public java.util.Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(java.util.Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
