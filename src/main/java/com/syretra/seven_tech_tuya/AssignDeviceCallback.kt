/*
 * Success always replies true. On error, a null code or message falls back to ASSIGN_FAILED and a
 * default text about assigning a device to a room.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IResultCallback
import io.flutter.plugin.common.MethodChannel

class AssignDeviceCallback(private val result: MethodChannel.Result) : IResultCallback {
        override fun onSuccess() = result.success(true)

        override fun onError(code: String?, msg: String?) =
                result.error(
                        code ?: "ASSIGN_FAILED",
                        msg ?: "Failed to assign device to room",
                        null,
                )
}
