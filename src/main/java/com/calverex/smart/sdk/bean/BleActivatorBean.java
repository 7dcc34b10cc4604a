/*
 * Mutable parameter object for a BLE pairing. The scanned device must be given at construction,
 * and every other field is set afterwards through plain setters that do no validation.
 */
package com.calverex.smart.sdk.bean;

import java.util.Map;

import com.calverex.smart.android.ble.api.ScanDeviceBean;

/** What a BLE-only pairing needs: the scanned device, the home, the timeout (ms). */
public class BleActivatorBean {
    private ScanDeviceBean scanDeviceBean;
    private long homeId;
    /**
     * Stays 0 if setTimeout is never called, because this bean does not replace 0 with a default.
     */
    private long timeout;
    private String address;
    /**
     * Stays 0 until it is set.
     */
    private int deviceType;
    private String productId;
    private String uuid;
    /**
     * Stays false unless setShare(true) is called.
     */
    private boolean share;
    /**
     * Null unless setExtendsData is called. The setter stores the map reference as given, without
     * copying it, so later changes the caller makes to that map show through here.
     */
    private Map<String, Object> extendsData;

    /**
     * This is the only constructor, so a ScanDeviceBean must be passed in. A null value is stored
     * as it is, without a check.
     */
    public BleActivatorBean(ScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
    }

    public ScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    /**
     * Replaces the scanned device after construction, again without a null check.
     */
    public void setScanDeviceBean(ScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** A device shared with this user rather than owned. */
    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public Map<String, Object> getExtendsData() {
        return extendsData;
    }

    public void setExtendsData(Map<String, Object> extendsData) {
        this.extendsData = extendsData;
    }
}
