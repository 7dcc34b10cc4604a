package com.calverex.smart.scene.model.constant

/** An item of the device choice list: a room title or a device. */
enum class DeviceChooseType {
    TITLE,
    DEVICE,
}
