package com.calverex.smart.android.common.cdmwifi.model;

/** The security of the Wi-Fi network a connect request joins. */
public enum CdmWifiSecurityType {
    OPEN,
    WPA2_PSK;

    public boolean requiresPassword() {
        return this != OPEN;
    }
}
