package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import java.io.Serializable

/**
 * A device that a scan found: its unique id (uuid, mac or gateway id), name and icon, the channels
 * that found it, the modes it can be paired in, and what the scan channel reported (data).
 */
class ThingActivatorScanDeviceBean(
    var uniqueId: String,
    var name: String?,
    var icon: String?,
    var scanDeviceTypeList: MutableList<ThingActivatorScanType>,
    var supprotActivatorTypeList: MutableList<ThingDeviceActiveModeEnum>,
    var productId: String? = null,
    var capabilityEnable: Boolean = false,
    var ipcDevice: Boolean = false,
    var data: Any? = null,
    var bindLevel: Int = 0,
    var supportProductReplace: Boolean = false,
    var priorProductId: String? = null,
) : Serializable {
    override fun toString(): String =
        "ThingActivatorScanDeviceBean(uniqueId=$uniqueId, name=$name, productId=$productId, scanType=$scanDeviceTypeList, modes=$supprotActivatorTypeList)"
}
