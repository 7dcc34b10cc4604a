/*
 * Answers a data-point publish call with true on success, or with the SDK error, using DPS_FAILED
 * and a default message for nulls.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class PublishDpsCallback(
    private val result: MethodChannel.Result
) : IResultCallback {
    override fun onSuccess() {
        result.success(true)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.error(errorCode ?: "DPS_FAILED", errorMessage ?: "Failed to publish DPS", null)
    }
}
