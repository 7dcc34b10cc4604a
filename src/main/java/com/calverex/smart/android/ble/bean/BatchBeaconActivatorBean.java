/*
 * Builds a beacon batch-pairing request through Builder, whose setters chain and whose build
 * copies the three values into public final fields.
 */
package com.calverex.smart.android.ble.bean;

import com.calverex.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

/** A batch of scanned beacon devices to pair into a home, with the batch's timeout in milliseconds. */
public class BatchBeaconActivatorBean {
    public final long homeId;
    public final long timeout;
    public final List<ScanDeviceBean> scanDeviceList;

    private BatchBeaconActivatorBean(Builder builder) {
        homeId = builder.homeId;
        timeout = builder.timeout;
        // The list is kept by reference, not copied, so changes to it after build show through
        // scanDeviceList; it is null if setScanDeviceList was never called.
        scanDeviceList = builder.scanDeviceList;
    }

    public static class Builder {
        /**
         * homeId and timeout stay 0 when their setters aren't called; nothing checks them.
         */
        private long homeId;
        private long timeout;
        private List<ScanDeviceBean> scanDeviceList;

        public Builder setHomeId(long homeId) {
            this.homeId = homeId;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setScanDeviceList(List<ScanDeviceBean> scanDeviceList) {
            this.scanDeviceList = scanDeviceList;
            return this;
        }

        public BatchBeaconActivatorBean build() {
            return new BatchBeaconActivatorBean(this);
        }
    }
}
