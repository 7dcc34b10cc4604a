/*
 * Holds integer message codes for device removal callbacks as compile-time companion constants.
 */
package com.calverex.smart.device.remove.api.callback

class RemoveConstants {
    companion object {
        const val MSG_EXIT_PANEL = 1013
        const val MSG_BLE_DEV_RM_SUCCESS = 1019
        const val MSG_BLE_DEV_RM_T_SUCCESS = 1020
    }
}
