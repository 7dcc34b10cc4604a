/*
 * Holds the parameters of a Wi-Fi information request; as a data class with all-var fields,
 * equality and copy cover every field, including scanDeviceBean.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

data class WifiInfoRequestBean(
    var size: Int = 10, // 搜索个数，默认 10
    var timeout: Long = 5000L, // 超时时间,默认 5s
    var uuid: String = "",// uuid
    var spaceId: Long = -1,// 家庭id
    var modeEnum: ThingDeviceActiveModeEnum = ThingDeviceActiveModeEnum.BLE_WIFI,
    var scanDeviceBean: ThingActivatorScanDeviceBean? = null
)
