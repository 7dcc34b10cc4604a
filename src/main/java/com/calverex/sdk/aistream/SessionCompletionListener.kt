/*
 * Receives the result of a session-creation request from the stream manager and posts it as a
 * SessionResultTask to the stream's main handler. dispatchSessionResult then reports it. A
 * non-zero error code goes to the callback's onError and is reported to the listener and dump
 * helper as state 1. Zero passes the session id and both data-id maps to onSuccess and reports
 * state 0.
 */
package com.calverex.sdk.aistream

import com.calverex.smart.android.aistream.ThingStreamManager
import com.calverex.smart.android.common.utils.L

class SessionCompletionListener(
    private val stream: ThingAiStream,
    private val callback: SessionCallback?
) : ThingStreamManager.SessionCompletion {

    override fun onResult(
        sessionId: String,
        sendDataIds: Map<String, Int>,
        recvDataIds: Map<String, Int>,
        errorCode: Int
    ) {
        L.i("ai_stream_ThingAiStreamManager", "Create session success: $sessionId")
        stream.mainHandler.post(
            SessionResultTask(errorCode, callback, stream, sessionId, sendDataIds, recvDataIds)
        )
    }

    companion object {
        // Runs on the main thread; a non-zero error code means session creation failed.
        fun dispatchSessionResult(
            errorCode: Int,
            callback: SessionCallback?,
            stream: ThingAiStream,
            sessionId: String,
            sendDataIds: Map<String, Int>,
            recvDataIds: Map<String, Int>
        ) {
            // The early return ensures a failed session is never also reported as state 0.
            if (errorCode != 0) {
                callback?.onError(errorCode, "Create session failed")
                stream.streamListener?.onSessionStateChanged(sessionId, 1, errorCode)
                stream.audioDumpHelper.onSessionStateChanged(sessionId, 1, errorCode)
                return
            }
            // The caller's callback is notified first, then the app listener, then the dump
            // helper.
            callback?.onSuccess(sessionId, sendDataIds, recvDataIds)
            stream.streamListener?.onSessionStateChanged(sessionId, 0, 0)
            stream.audioDumpHelper.onSessionStateChanged(sessionId, 0, 0)
        }
    }
}
