/*
 * Builds a Wi-Fi list query through Builder; build copies size, timeout and uuid into final fields
 * read by getters.
 */
package com.calverex.smart.android.ble.bean;

/** A query of the Wi-Fi networks that a BLE device sees: how many, how long to wait, which device. */
public class QueryWifiSetting {
    private final int size;
    private final long timeout;
    private final String uuid;

    private QueryWifiSetting(Builder builder) {
        size = builder.size;
        timeout = builder.timeout;
        uuid = builder.uuid;
    }

    public int getSize() {
        return size;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getUuid() {
        return uuid;
    }

    public static class Builder {
        /**
         * Defaults when a setter isn't called: a size of 10 and a timeout of 5000.
         */
        private int size = 10;
        private long timeout = 5000;
        /**
         * No default: a query built without setUuid has a null uuid, and build doesn't check it.
         */
        private String uuid;

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public QueryWifiSetting build() {
            return new QueryWifiSetting(this);
        }
    }
}
