/*
 * Scan settings are collected by Builder and fixed by build into a LeScanSetting whose fields are
 * final and read through getters.
 */
package com.calverex.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

/** How a BLE scan runs: how long (ms), what it looks for, whether a device is reported again. */
public class LeScanSetting {
    private final long timeout;
    private final List<ScanType> scanTypes;
    private final boolean repeatFilter;

    private LeScanSetting(Builder builder) {
        timeout = builder.timeout;
        // Copies the builder's list, so later addScanType calls on the same builder don't change a
        // setting already built.
        scanTypes = new ArrayList<>(builder.scanTypes);
        repeatFilter = builder.repeatFilter;
    }

    public long getTimeout() {
        return timeout;
    }

    public List<ScanType> getScanTypes() {
        return scanTypes;
    }

    public boolean isRepeatFilter() {
        return repeatFilter;
    }

    public static class Builder {
        /**
         * Defaults when a setter isn't called: a 40 000 ms (40 s) scan, no scan types, and the
         * repeat filter on.
         */
        private long timeout = 40_000L;
        private final List<ScanType> scanTypes = new ArrayList<>();
        private boolean repeatFilter = true;

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Duplicates aren't removed; adding the same type twice lists it twice.
         */
        public Builder addScanType(ScanType type) {
            scanTypes.add(type);
            return this;
        }

        public Builder setRepeatFilter(boolean repeatFilter) {
            this.repeatFilter = repeatFilter;
            return this;
        }

        public LeScanSetting build() {
            return new LeScanSetting(this);
        }
    }
}
