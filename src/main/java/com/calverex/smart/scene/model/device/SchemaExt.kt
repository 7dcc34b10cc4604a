package com.calverex.smart.scene.model.device

import java.io.Serializable

/** An entry of a device's schema extension (DeviceBean.schemaExt): a data point's input type. */
open class SchemaExt : Serializable {
    var id: Int = 0
    var inputType: String? = null
}
