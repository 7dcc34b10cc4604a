/*
 * Answers a room-rename call with true on success, or with the SDK error, using RENAME_ROOM_FAILED
 * and a default message for nulls.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IResultCallback

import io.flutter.plugin.common.MethodChannel

class RenameRoomCallback(
    private val result: MethodChannel.Result
) : IResultCallback {
    override fun onSuccess() {
        result.success(true)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.error(errorCode ?: "RENAME_ROOM_FAILED", errorMessage ?: "Failed to rename room", null)
    }
}
