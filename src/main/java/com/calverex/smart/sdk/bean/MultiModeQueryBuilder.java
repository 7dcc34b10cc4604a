/*
 * Describes a query of a scanned multi-mode device, fixed once built. Values go in through the
 * nested Builder, and build copies them into the final fields. The home id defaults to 0, the
 * timeout to 5000 and the scanned device to null.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.ble.api.ScanDeviceBean;

/** A query of a scanned multi-mode device's configuration state (the networks it sees). */
public class MultiModeQueryBuilder {
    private final long homeId;
    private final long timeout;
    /**
     * The scanned device the query targets; the builder keeps it by reference and never checks it
     * for null.
     */
    private final ScanDeviceBean scanDeviceBean;

    private MultiModeQueryBuilder(Builder builder) {
        homeId = builder.homeId;
        timeout = builder.timeout;
        scanDeviceBean = builder.scanDeviceBean;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getTimeout() {
        return timeout;
    }

    public ScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public static class Builder {
        private long homeId;
        /**
         * Default query timeout of 5000, used unless setTimeout replaces it.
         */
        private long timeout = 5000;
        private ScanDeviceBean scanDeviceBean;

        public Builder setHomeId(long homeId) {
            this.homeId = homeId;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setScanDeviceBean(ScanDeviceBean scanDeviceBean) {
            this.scanDeviceBean = scanDeviceBean;
            return this;
        }

        /**
         * Each call returns a new query built from the Builder's current values; a missing
         * scanDeviceBean is not rejected here.
         */
        public MultiModeQueryBuilder build() {
            return new MultiModeQueryBuilder(this);
        }
    }
}
