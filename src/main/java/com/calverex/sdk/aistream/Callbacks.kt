package com.calverex.sdk.aistream

import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamFile
import com.calverex.smart.android.aistream.data.StreamImage
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.aistream.data.StreamVideo

/** The result of one AI stream call. */
interface StreamResultCallback {
    fun onSuccess()
    fun onError(errorCode: Int, errorMessage: String)
}

/** The result of connect: the connection id. */
interface ConnectCallback {
    fun onSuccess(connectionId: String)
    fun onError(errorCode: Int, errorMessage: String)
}

/** The result of createSession: the session id and its data-channel ids by channel name. */
interface SessionCallback {
    fun onSuccess(sessionId: String, sendDataIds: Map<String, Int>, recvDataIds: Map<String, Int>)
    fun onError(errorCode: Int, errorMessage: String)
}

/** The result of sendEventStart: the id of the event started. */
interface EventStartCallback {
    fun onSuccess(eventId: String)
    fun onError(errorCode: Int, errorMessage: String)
}

/** The result of stopping a recording: the WAV file saved (or null) and its format. */
interface StopRecordCallback {
    fun onSuccess(savedFilePath: String?, codecType: Int, bitDepth: Int, sampleRate: Int, channels: Int)
    fun onError(errorCode: Int, errorMessage: String)
}

/** The recorded audio's band magnitudes (0..1), as many as the parts registered. */
interface AudioAmplitudesCallback {
    fun onSuccess(amplitudes: DoubleArray)
}

/** What an AI stream reports to its user: connection and session states and the server's data. */
interface ThingAiStreamListener {
    fun onConnectStateChanged(connectionId: String, state: Int, errorCode: Int)
    fun onSessionStateChanged(sessionId: String, state: Int, errorCode: Int)
    fun onEventReceived(event: StreamEvent)
    fun onAudioReceived(audioData: StreamAudio)
    fun onTextReceived(textData: StreamText)
    fun onImageReceived(imageData: StreamImage)
    fun onVideoReceived(videoData: StreamVideo)
    fun onFileReceived(fileData: StreamFile)
}

/** Posts a success to a result callback (1 the recorder is ready, 2 the first audio packet went out). */
class SuccessNotifier(private val kind: Int, private val callback: StreamResultCallback?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> InitEngineListener.notifyInitSuccess(callback)
            else -> AudioSendCallback.notifySendSuccess(callback)
        }
    }
}

/** Posts the result of createSession to the caller on the main thread. */
class SessionResultTask(
    private val errorCode: Int,
    private val callback: SessionCallback?,
    private val stream: ThingAiStream,
    private val sessionId: String,
    private val sendDataIds: Map<String, Int>,
    private val recvDataIds: Map<String, Int>
) : Runnable {
    override fun run() {
        SessionCompletionListener.dispatchSessionResult(errorCode, callback, stream, sessionId, sendDataIds, recvDataIds)
    }
}
