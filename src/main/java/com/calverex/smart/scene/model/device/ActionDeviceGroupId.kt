package com.calverex.smart.scene.model.device

import java.io.Serializable

/** The ids of the devices and groups that scene actions can use. */
open class ActionDeviceGroupId(
    var deviceIds: List<String>? = null,
    var groupIds: List<Long>? = null,
    var exts: Map<String, Any?>? = null,
) : Serializable
