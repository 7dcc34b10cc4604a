package com.calverex.smart.scene.model.constant

/** The direction of a step action ("dpStep"). */
enum class DeviceStepType(val type: String) {
    STEP_UP("up"),
    STEP_DOWN("down"),
}
