package com.calverex.smart.scene.model.constant

/** A single device or a device group. */
enum class DeviceType {
    COMMON_DEVICE,
    GROUP_DEVICE,
}
