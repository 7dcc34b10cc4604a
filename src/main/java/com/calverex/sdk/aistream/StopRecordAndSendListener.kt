/*
 * Turns a StopRecordCallback into a StreamResultCallback. On success it drops the file path and
 * audio format and reports plain success, and errors pass through as they are; with a null
 * callback both do nothing.
 */
package com.calverex.sdk.aistream

/**
 * Forwards the result of stopping the recording to [callback].
 */
internal class StopRecordAndSendListener(
    private val callback: StreamResultCallback?
) : StopRecordCallback {

    override fun onSuccess(
        savedFilePath: String?,
        codecType: Int,
        bitDepth: Int,
        sampleRate: Int,
        channels: Int
    ) {
        callback?.onSuccess()
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        callback?.onError(errorCode, errorMessage)
    }
}
