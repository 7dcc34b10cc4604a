package com.calverex.smart.scene.model.device

import java.io.Serializable

/**
 * The devices and groups of a home that scenes can use: device id to category id, group id to
 * category id, and the extensions the cloud adds.
 */
open class WholeHouseDeviceGroupIds : Serializable {
    var deviceIds: Map<String, String?>? = null
    var groupIds: Map<Long, String?>? = null
    var exts: Map<String, Any?>? = null
}
