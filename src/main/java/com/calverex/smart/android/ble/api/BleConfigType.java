package com.calverex.smart.android.ble.api;

/**
 * What a BLE advert says the device pairs as (ScanDeviceBean.configType), and which provider
 * handles it (ScanDeviceBean.providerName): single BLE devices, or the mesh ones.
 */
public enum BleConfigType {
    PROVIDER_SINGLE_BLE("SingleBleProvider"),
    CONFIG_TYPE_SINGLE("config_type_single"),
    CONFIG_TYPE_WIFI("config_type_wifi"),
    CONFIG_TYPE_WIFI_P3_PLUS_BLE_FIRST("config_type_wifi_p3_ble_first"),
    CONFIG_TYPE_WIFI_P4_PLUS_BLE_FIRST("config_type_wifi_p4_ble_first"),
    CONFIG_TYPE_ZIG_BEE("config_type_zigbee"),
    CONFIG_TYPE_CAT1("config_type_cat1"),
    CONFIG_TYPE_BEACON("config_type_beacon"),
    CONFIG_TYPE_BEACON_MESH("config_type_beacon_mesh"),
    CONFIG_TYPE_TOGETHER("config_type_together"),
    CONFIG_TYPE_SIG_TOGETHER("config_type_sig_together");

    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
