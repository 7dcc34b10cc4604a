/*
 * Success replies true. On error, null values fall back to DELETE_HOME_FAILED and a default
 * message.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IResultCallback
import io.flutter.plugin.common.MethodChannel

class DeleteHomeCallback(private val result: MethodChannel.Result) : IResultCallback {
        override fun onSuccess() = result.success(true)

        override fun onError(code: String?, msg: String?) =
                result.error(code ?: "DELETE_HOME_FAILED", msg ?: "Failed to delete home", null)
}
