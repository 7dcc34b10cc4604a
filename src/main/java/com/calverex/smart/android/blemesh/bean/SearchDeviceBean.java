/*
 * Holds one found mesh device: three public fields, uuid, mac and productId, plus private fields
 * reached through getters and setters. productId is both public and wrapped by getProductId and
 * setProductId, so either path reads and writes the same field. macAdress is a separate field from
 * the public mac, so setting one leaves the other as it was. SigMeshSearchDeviceBean extends it,
 * and ThingBlueMeshActivatorBuilder takes a list of either.
 */
package com.calverex.smart.android.blemesh.bean;

/** A mesh device a BLE scan found, as its scan data (JSON) tells it: its uuid, mac and product. */
public class SearchDeviceBean {
    public String uuid;
    public String mac;
    public String productId;

    /** What the scan record tells besides: the radio device, its mesh name and address, signal, version, session key, status, vendor. */
    private byte[] scanRecord;
    /**
     * Null until setDevice is called.
     */
    private android.bluetooth.BluetoothDevice device;
    private String macAdress;
    private int meshAddress;
    private String meshName;
    private int type;
    private int rssi;
    private String version;
    /**
     * The getter returns and the setter stores this same array, so changing the bytes through
     * getSessionKey changes this bean's key.
     */
    private byte[] sessionKey;
    private int status;
    private String vendorId;

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public android.bluetooth.BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(android.bluetooth.BluetoothDevice device) {
        this.device = device;
    }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Same field as the public productId.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
