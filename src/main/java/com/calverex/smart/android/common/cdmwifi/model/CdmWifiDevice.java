/*
 * Holds one associated Wi-Fi device as an immutable value filled through its Builder. build()
 * copies the builder's current fields, so later builder changes do not reach a device that is
 * already built.
 */
package com.calverex.smart.android.common.cdmwifi.model;

/** A Wi-Fi device associated through the companion device manager: BSSID, SSID and association id. */
public class CdmWifiDevice {
    private final String bssid;
    private final String ssid;
    private final int associationId;

    private CdmWifiDevice(Builder builder) {
        bssid = builder.bssid;
        ssid = builder.ssid;
        associationId = builder.associationId;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    /** -1 where the platform (below Android 13) gives no association id. */
    public int getAssociationId() {
        return associationId;
    }

    public static class Builder {
        private String bssid;
        private String ssid;
        /**
         * Stays -1 unless setAssociationId is called, which is how a device built without an id
         * reports none; bssid and ssid stay null unless set.
         */
        private int associationId = -1;

        public Builder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setAssociationId(int associationId) {
            this.associationId = associationId;
            return this;
        }

        public CdmWifiDevice build() {
            return new CdmWifiDevice(this);
        }
    }
}
