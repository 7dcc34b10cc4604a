package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.constant.LightType
import java.io.Serializable

/** One data point of a device action, with the value range or choices it offers. */
open class DeviceActionData : Serializable {
    var dpId: Int = 0
    var dpCode: String? = null
    var dpName: String? = null
    var datapointType: DatapointType = DatapointType.DATAPOINT_TYPE_BOOLEAN
    var dpValueType: DeviceDpValueType = DeviceDpValueType.DP_VALUE_TYPE_NORMAL
    var capability: String? = null
    var lightType: LightType? = null
    var dpValueTypeData: DpValueTypeData = DpValueTypeData()
    var dpEnumTypeData: DpEnumTypeData = DpEnumTypeData()
    /** For a step action ("dpStep"): the step and its direction (DeviceStepType). */
    var step: Int = 0
    var type: String = ""

    /** A value data point: its range and the value chosen. */
    open class DpValueTypeData : Serializable {
        var min: Int = 0
        var max: Int = 0
        var step: Int = 1
        var scale: Int = 0
        var unit: String = ""
        var currentValueKey: Any? = null
    }

    /** A bool or enum data point: its values, their names, and the index chosen. */
    open class DpEnumTypeData : Serializable {
        var valueKey: List<Any> = emptyList()
        var valueName: List<String> = emptyList()
        var currentIndex: Int = 0
    }
}
