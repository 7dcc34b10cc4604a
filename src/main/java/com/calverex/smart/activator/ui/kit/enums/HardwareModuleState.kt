/*
 * Sealed state of a hardware module. Open and Closed carry nothing, Available carries a degree,
 * Unavailable carries an error code, and each holds a mutable moduleType that defaults to
 * MODULE_NONE.
 */
package com.calverex.smart.activator.ui.kit.enums

/**
 * Open and Closed are singletons, so setting moduleType on either changes it for every holder.
 */
sealed class HardwareModuleState(
    var moduleType: Int = MODULE_NONE
) {
    /** 已开启状态（无额外参数） */
    object Open : HardwareModuleState()
    /** 已关闭状态 */
    object Closed : HardwareModuleState()

    //1：已授权或者已启用或者已链接
    data class Available(var degree: Int = DEFAULT_DEGREE) : HardwareModuleState()

    /**
     *  9：未知错误
     *  10 蓝牙 wifi ：已断开
     *  11：位置 蓝牙 wifi ：未授权
     */
    data class Unavailable(var errorCode: Int = UNAVAILABLE_UNKNOWN) : HardwareModuleState()

    companion object {
        const val DEFAULT_DEGREE = 0
        const val PERMISSION_GRANTED_DEGREE = 1
        const val MODULE_NONE = 99
        const val MODULE_LOCATION = 100
        const val MODULE_BLUETOOTH = 101
        const val MODULE_WIFI = 102

        const val UNAVAILABLE_UNKNOWN = 9
        const val UNAVAILABLE_DISCONNECTED = 10
        const val UNAVAILABLE_NO_PERMISSION = 11
    }
}
