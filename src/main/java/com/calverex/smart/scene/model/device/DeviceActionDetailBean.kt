package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DeviceType
import java.io.Serializable

/**
 * The function of a device that an action sets: its data points (one for a common function,
 * several for a light), the kind (DpCodeType) and the value chosen for display.
 */
open class DeviceActionDetailBean : Serializable {
    var deviceId: String = ""
    var deviceType: DeviceType = DeviceType.COMMON_DEVICE
    var functionType: String = DpCodeType.FUNCTION_TYPE_COMMON.type
    var functionName: String? = null
    var deviceActionDataList: MutableList<DeviceActionData> = mutableListOf()
    var currentValue: Any? = null
}
