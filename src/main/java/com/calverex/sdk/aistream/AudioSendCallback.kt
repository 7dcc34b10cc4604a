/*
 * Receives the outcome of sending one audio chunk and relays it to the caller's callback through
 * the stream's main handler. A failed send posts the error and then calls the stop handler with
 * the stored code. A successful send is reported only for the chunk whose stream flag is 1. The
 * companion helpers pass an error or a success straight to a callback, if one is given.
 */
package com.calverex.sdk.aistream

import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.common.utils.L

class AudioSendCallback(
    private val streamAudio: StreamAudio,
    private val stream: ThingAiStream,
    private val callback: StreamResultCallback?,
    private val stopHandler: (String?, StreamResultCallback?) -> Unit,
    private val code: String?
) : StreamResultCallback {

    override fun onError(errorCode: Int, errorMessage: String) {
        L.e("ai_stream_ThingAiStreamManager", "Audio data send error: $errorMessage")
        stream.mainHandler.post(
            StreamTaskRunnable(errorCode, errorMessage, callback)
        )
        // The stop handler gets no callback, so the caller hears of this failure only through the
        // error posted above.
        stopHandler.invoke(code, null)
    }

    override fun onSuccess() {
        L.v("ai_stream_ThingAiStreamManager", "onStreamAudioData send")
        // Only the last chunk of the stream reports success to the caller
        if (streamAudio.streamFlag == 1) {
            stream.mainHandler.post(SuccessNotifier(2, callback))
        }
    }

    companion object {
        fun notifySendError(errorCode: Int, errorMessage: String, callback: StreamResultCallback?) {
            if (callback != null) {
                callback.onError(errorCode, errorMessage)
            }
        }

        fun notifySendSuccess(callback: StreamResultCallback?) {
            if (callback != null) {
                callback.onSuccess()
            }
        }
    }
}
