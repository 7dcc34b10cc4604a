/*
 * Carries one scan result, as handed to BleScanResponse.onResult, in mutable fields with getters
 * and setters. configType and providerName choose how and by which provider the device is paired,
 * while data holds the raw payload for that provider. capabilityEnable tests a bit mask against
 * capability.
 */
package com.calverex.smart.android.ble.api;

/** A device that a BLE scan found. */
public class ScanDeviceBean {
    private String uuid;
    private String name;
    private String productId;
    private String mac;
    private String address;
    private int deviceType;
    private boolean isbind;
    private int flag;
    /** How it pairs (a BleConfigType's type) and which provider handles it. */
    private String configType;
    private String providerName;
    /** Capability bits from the advert (256: lists the Wi-Fi it sees before pairing). */
    private int capability;
    /** The scan's raw data for its provider (a mesh device's, as JSON). */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    /**
     * True when any bit of the mask is set in capability: with capability 260 (256 + 4),
     * capabilityEnable(256) is true since 260 & 256 = 256, and capabilityEnable(1) is false since
     * 260 & 1 = 0. A mask of several bits is true if any one of them is set, and a mask of 0 is
     * always false.
     */
    public boolean capabilityEnable(int bit) {
        return (capability & bit) != 0;
    }

    public String getConfigType() {
        return configType;
    }

    /**
     * Not checked against BleConfigType; any string is kept as given.
     */
    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public boolean getIsbind() {
        return isbind;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
