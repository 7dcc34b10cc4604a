package com.calverex.smart.scene.model.device

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.io.Serializable

/** The devices and groups that scene actions can use. */
open class ActionDeviceGroup(
    var devices: List<DeviceBean>? = null,
    var groups: List<GroupBean>? = null,
    var exts: Map<String, Any?>? = null,
) : Serializable
