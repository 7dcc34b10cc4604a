package com.calverex.smart.activator.core.kit.constant

/** How a device found over BLE pairs, as its advert tells (ThingDiscoverDeviceData.deviceType). */
enum class ThingDeviceBlueActiveTypeEnum {
    SINGLE_BLE, BLE_WIFI, MULT_MODE, REPLACE_PID_MULT_MODE, BLE_WIFI_BLE_FIRST, MULT_BLE, BLE_WIRED,
    BLE_CAT1, BEACON, ZIGBEE_SUB, MESH_GW, MESH_SUB, SIGMESH_SUB, LIGHTNING
}
