/*
 * Relays the result of initialising the audio detection engine to the caller on the stream's main
 * handler. Success posts a SuccessNotifier; failure posts a StreamCallbackRunnable that carries
 * the error text. The companion helpers call onSuccess, or onError with code 39001, when a
 * callback exists.
 */
package com.calverex.sdk.aistream

import com.calverex.sdk.aistream.audio.AudioDetectManager

class InitEngineListener(
    private val stream: ThingAiStream,
    private val callback: StreamResultCallback?
) : AudioDetectManager.InitEngineCallback {

    override fun onInitFailed(error: String) {
        stream.mainHandler.post(androidx.core.content.res.StreamCallbackRunnable(25, callback, error))
    }

    override fun onInitSuccess() {
        stream.mainHandler.post(SuccessNotifier(1, callback))
    }

    companion object {
        fun notifyInitSuccess(callback: StreamResultCallback?) {
            callback?.onSuccess()
        }

        fun notifyInitFailure(callback: StreamResultCallback?, error: String) {
            if (callback != null) {
                callback.onError(39001, error)
            }
        }
    }
}
