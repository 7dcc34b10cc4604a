/*
 * Wraps a scanned device with display and capability data, and at construction derives its
 * activation type and unique id from the scan record. The init block picks deviceType from the
 * record's provider and config type, then sets uniqueId from either the MAC or the UUID depending
 * on that type, and finally promotes replaceable Wi-Fi types. Both derived fields are computed
 * once, so changing scanDeviceBean or supportProductReplace afterwards leaves them as they were.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.sdk.ble.core.protocol.entity.SupportType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceBlueActiveTypeEnum
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean

import java.io.Serializable

/**
 * isSupportPlugPlay is a bare constructor parameter, not a property, so it is read only while the
 * init block classifies the device.
 */
class ThingDiscoverDeviceData(
    var scanDeviceBean: ScanDeviceBean?,
    var deviceName: String?,
    var deviceIcon: String?,
    var whetherHasAuth: Boolean = true,
    isSupportPlugPlay: Boolean = false,
    var isSupport5G: Boolean = false,
    var isIpcDevice: Boolean = false,
    var isAppExcludedDevice: Boolean = false,
    var bindLevel: Int = 0, // 绑定等级.
    var priorProductId: String?,
    var supportProductReplace: Boolean = false
) : Serializable {

    /**
     * Stays null when no scan record is given.
     */
    var uniqueId: String? = null

    /**
     * Stays SINGLE_BLE when scanDeviceBean is null, since nothing in init changes it in that case.
     */
    var deviceType: ThingDeviceBlueActiveTypeEnum = ThingDeviceBlueActiveTypeEnum.SINGLE_BLE

    init {
        scanDeviceBean?.let {
            val configType = it.configType
            val providerName = it.providerName
            // Any provider other than the single-BLE one is treated as mesh: a single config
            // becomes MESH_GW, a together config becomes MESH_SUB, and any other config becomes
            // SIGMESH_SUB.
            deviceType = if (providerName == BleConfigType.PROVIDER_SINGLE_BLE.type) {
                when (configType) {
                    BleConfigType.CONFIG_TYPE_SINGLE.type -> {
                        ThingDeviceBlueActiveTypeEnum.SINGLE_BLE
                    }

                    BleConfigType.CONFIG_TYPE_WIFI.type -> {
                        when {
                            // 单蓝牙连接有线
                            SupportType.isSupportEthernet(it.flag) -> {
                                // Ethernet support is tested before the bit-3 check, so a
                                // wired-capable device never becomes MULT_MODE, even when that bit
                                // is set.
                                ThingDeviceBlueActiveTypeEnum.BLE_WIRED
                            }

                            (it.flag ushr 3 and 1) == 1 && isSupportPlugPlay -> {
                                // Needs bit 3 of the flag set and plug-and-play allowed: a flag of
                                // 8 gives (8 ushr 3) and 1 = 1, while a flag of 7 gives 0 and
                                // falls through to BLE_WIFI.
                                ThingDeviceBlueActiveTypeEnum.MULT_MODE
                            }

                            else -> {
                                ThingDeviceBlueActiveTypeEnum.BLE_WIFI
                            }
                        }
                    }

                    BleConfigType.CONFIG_TYPE_ZIG_BEE.type -> {
                        ThingDeviceBlueActiveTypeEnum.ZIGBEE_SUB
                    }

                    BleConfigType.CONFIG_TYPE_BEACON.type -> {
                        ThingDeviceBlueActiveTypeEnum.BEACON
                    }

                    BleConfigType.CONFIG_TYPE_CAT1.type -> {
                        ThingDeviceBlueActiveTypeEnum.BLE_CAT1
                    }
                    BleConfigType.CONFIG_TYPE_WIFI_P3_PLUS_BLE_FIRST.type,
                    BleConfigType.CONFIG_TYPE_WIFI_P4_PLUS_BLE_FIRST.type -> {
                        ThingDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST
                    }
                    else -> {
                        ThingDeviceBlueActiveTypeEnum.SINGLE_BLE
                    }
                }
            } else {
                when (configType) {
                    BleConfigType.CONFIG_TYPE_SINGLE.type -> {
                        ThingDeviceBlueActiveTypeEnum.MESH_GW
                    }

                    BleConfigType.CONFIG_TYPE_TOGETHER.type -> {
                        ThingDeviceBlueActiveTypeEnum.MESH_SUB
                    }

                    else -> {
                        ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB
                    }
                }
            }

            // 设置 uniqueId
            uniqueId = when (deviceType) {
                // Mesh types are identified by MAC and every other type by UUID; the bean is
                // non-null here because this code runs inside its let block.
                ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB,
                ThingDeviceBlueActiveTypeEnum.MESH_SUB,
                ThingDeviceBlueActiveTypeEnum.MESH_GW
                    -> scanDeviceBean?.mac
                else
                    -> scanDeviceBean?.uuid
            }
        }

        // 模组可切换 pid 调整
        if ((deviceType == ThingDeviceBlueActiveTypeEnum.MULT_MODE
                || deviceType == ThingDeviceBlueActiveTypeEnum.BLE_WIFI)
            && supportProductReplace
        ) {
            // Only MULT_MODE and BLE_WIFI are promoted; BLE_WIRED and BLE_WIFI_BLE_FIRST keep
            // their type, and uniqueId, set earlier, still holds the UUID.
            deviceType = ThingDeviceBlueActiveTypeEnum.REPLACE_PID_MULT_MODE
        }
    }

    override fun toString(): String {
        return "ThingDiscoverDeviceData(" +
                "deviceName=$deviceName, " +
                "deviceIcon=$deviceIcon, " +
                "whetherHasAuth=$whetherHasAuth, " +
                "isSupport5G=$isSupport5G, " +
                "isIpcDevice=$isIpcDevice, " +
                "isAppExcludedDevice=$isAppExcludedDevice, " +
                "uniqueId=$uniqueId, " +
                "scanDeviceBean=$scanDeviceBean, " +
                "deviceType=$deviceType, " +
                "bindLevel=$bindLevel, " +
                "priorProductId=$priorProductId, " +
                "supportProductReplace=$supportProductReplace" +
                ")"
    }
}
