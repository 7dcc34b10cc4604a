/*
 * Answers a home-rename call with true on success, or with the SDK error, using RENAME_HOME_FAILED
 * and a default message for nulls.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class RenameHomeCallback(
    private val result: MethodChannel.Result
) : IResultCallback {
    override fun onSuccess() {
        result.success(true)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.error(errorCode ?: "RENAME_HOME_FAILED", errorMessage ?: "Failed to rename home", null)
    }
}
