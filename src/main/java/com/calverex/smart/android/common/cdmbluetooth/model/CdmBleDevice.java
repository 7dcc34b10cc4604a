/*
 * Holds one companion device's description as an immutable value. Callers fill a Builder step by
 * step, and build() copies the builder's current fields into a new CdmBleDevice, so later builder
 * changes never reach a device that is already built.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

/** A device associated (or being associated) with the app as a companion device. */
public class CdmBleDevice {
    private final CdmBleDeviceType deviceType;
    private final String name;
    private final String address;
    private final int rssi;
    private final boolean associated;

    /**
     * Reads each builder field once; the device keeps no reference to the builder.
     */
    private CdmBleDevice(Builder builder) {
        deviceType = builder.deviceType;
        name = builder.name;
        address = builder.address;
        rssi = builder.rssi;
        associated = builder.associated;
    }

    public CdmBleDeviceType getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isAssociated() {
        return associated;
    }

    @Override
    public String toString() {
        // rssi is left out of the text.
        return "CdmBleDevice(" + deviceType + ", " + name + ", " + address + ", associated=" + associated + ")";
    }

    /**
     * Unset fields keep their defaults: type BLE, name and address null, rssi 0, associated false.
     * One builder may build several devices, each with the values set at that moment.
     */
    public static class Builder {
        private CdmBleDeviceType deviceType = CdmBleDeviceType.BLE;
        private String name;
        private String address;
        private int rssi;
        private boolean associated;

        public Builder setDeviceType(CdmBleDeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder setAssociated(boolean associated) {
            this.associated = associated;
            return this;
        }

        public CdmBleDevice build() {
            return new CdmBleDevice(this);
        }
    }
}
