/*
 * Answers an email verify-code request with null on success. On error it passes on the SDK error,
 * using VERIFY_CODE_FAILED and a default message for nulls.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class SendEmailVerifyCodeCallback(
    private val result: MethodChannel.Result
) : IResultCallback {
    override fun onSuccess() {
        result.success(null)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.error(errorCode ?: "VERIFY_CODE_FAILED", errorMessage ?: "Failed to send verify code", null)
    }
}
