package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.constant.DeviceType

/**
 * 设备选择列表中条目
 */
data class DeviceChooseItem(
    val type: DeviceChooseType, //item类型
    val deviceName: String, //设备名字
    val deviceId: String, //设备id
    val deviceIcon: String, //设备icon
    val deviceType: DeviceType, //设备类型
)
