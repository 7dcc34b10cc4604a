/*
 * Receives every callback from the underlying stream connection and forwards it toward the app's
 * stream listener. Data callbacks first check that connection info is set. Events must also belong
 * to a session in sessionSolutionMap, and the other kinds must pass hasValidSession. Bookkeeping
 * happens before the hand-off: playback, audio dump and metrics. Delivery is then posted to the
 * stream's main handler, either as a StreamCallbackRunnable or as a lambda that calls a companion
 * dispatch method. These companion methods call the stream listener, if one is set, and then
 * repeat the same call on the audio dump helper. State is shared with ThingAiStream,
 * EventStateManager and ChatMetricsHelper.
 */
package com.calverex.sdk.aistream

import android.text.TextUtils
import com.calverex.sdk.aistream.audio.StreamPlayManager
import com.calverex.sdk.aistream.helper.ChatMetricsHelper
import com.calverex.sdk.aistream.helper.EventStateManager
import com.calverex.smart.android.aistream.ThingStreamListener
import com.calverex.smart.android.aistream.data.NetworkMetrics
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamFile
import com.calverex.smart.android.aistream.data.StreamImage
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.aistream.data.StreamVideo
import com.calverex.smart.android.common.utils.L
import debug.DebugLogger
import unnamed.StringHelper

class InnerStreamListener(private val stream: ThingAiStream) : ThingStreamListener {

    override fun onAudioReceived(audioData: StreamAudio) {
        // Playback is handed to StreamPlayManager at once, on the calling thread, before the app
        // is notified on the main thread.
        if (stream.mConnectInfo != null && stream.hasValidSession(audioData.sessionId)) {
            StreamPlayManager.handleReceivedAudio(audioData)
            val payloadSize = audioData.payload?.size
            val dataId = audioData.dataId
            L.d("ai_stream_ThingAiStreamManager", "onAudioReceived: payload size = $payloadSize, dataId = $dataId")

            val audioDumpHelper = stream.audioDumpHelper
            val sessionId = audioData.sessionId
            // The dump helper is told which server event is currently active in this audio's
            // session, so the file path and stream flag can be tied to it.
            val activeServerEventId = EventStateManager.getActiveServerEventId(sessionId)
            val streamFlag = audioData.streamFlag
            audioDumpHelper.onAudioReceived(sessionId, activeServerEventId, audioData.filePath, streamFlag)

            stream.mainHandler.post(
                androidx.core.content.res.StreamCallbackRunnable(26, stream, audioData)
            )

            val sessionId2 = audioData.sessionId
            // A null payload counts as zero bytes for metrics, while the log above prints null.
            val payloadLength = audioData.payload?.size ?: 0
            ChatMetricsHelper.audioReceive(sessionId2, payloadLength)
        }
    }

    override fun onConnected(connectionId: String) {
        L.i("ai_stream_ThingAiStreamManager", "onConnected connectionId: $connectionId")
        // The connection id is stored even without connection info; only the app notification
        // depends on that info.
        stream.mConnectionId = connectionId
        if (stream.mConnectInfo != null) {
            stream.mainHandler.post(
                androidx.core.content.res.StreamCallbackRunnable(29, stream, connectionId)
            )
        }
    }

    override fun onDisconnected(errorCode: Int) {
        DebugLogger.logErrorCode(errorCode, "onDisconnected errorCode: ", "ai_stream_ThingAiStreamManager")
        // The dump helper and all metrics are reset on every disconnect, whether or not connection
        // info exists.
        stream.audioDumpHelper.onDisconnected()
        if (stream.mConnectInfo != null) {
            stream.mainHandler.post(androidx.core.content.res.StreamDisconnectRunnable(errorCode, 3, stream))
        }
        ChatMetricsHelper.clearAllMetrics()
    }

    override fun onEventReceived(event: StreamEvent) {
        val eventId = event.eventId
        val sessionId = event.sessionId
        com.huawei.hms.adapter.CacheAndLogHelper.appendAndLogInfo(
            event.eventType,
            "ai_stream_ThingAiStreamManager",
            StringHelper.newBuilderFour("onEventReceived: ", eventId, "#", sessionId, " eventType: ")
        )

        // Events are matched against sessionSolutionMap rather than hasValidSession.
        if (stream.mConnectInfo != null && stream.sessionSolutionMap.containsKey(event.sessionId)) {
            StreamPlayManager.handleEventEnd(event)
            val eventType = event.eventType
            // Type 0 passes the event to EventStateManager and opens a server event in the dump
            // helper. Type 2 closes it. Other types only reach playback, the app and metrics.
            when (eventType) {
                0 -> {
                    EventStateManager.onServerEventReceived(event)
                    stream.audioDumpHelper.onServerStartEvent(event.sessionId, eventId)
                }
                2 -> stream.audioDumpHelper.onServerEndEvent(event.sessionId, eventId)
            }
            stream.mainHandler.post(
                androidx.core.content.res.StreamCallbackRunnable(28, stream, event)
            )
            // Metrics: 0 and 2 mark the server event's start and end, and 4 removes that event's
            // metrics. Other types leave metrics untouched.
            when (event.eventType) {
                0 -> ChatMetricsHelper.serverEventStart(eventId)
                2 -> ChatMetricsHelper.serverEventEnd(eventId)
                4 -> ChatMetricsHelper.removeMetrics(eventId)
            }
        }
    }

    override fun onFileReceived(fileData: StreamFile) {
        DebugLogger.logDataId(fileData.dataId, "onFileReceived: ", "ai_stream_ThingAiStreamManager")
        if (stream.mConnectInfo != null && stream.hasValidSession(fileData.sessionId)) {
            stream.mainHandler.post { dispatchFile(stream, fileData) }
        }
    }

    override fun onImageReceived(imageData: StreamImage) {
        // The image is logged before the connection and session check, so rejected images still
        // appear in the log.
        com.huawei.hms.adapter.CacheAndLogHelper.appendAndLogDebug(
            StringBuilder("onImageReceived size: ").append(imageData.payload?.size).append(" format:")
                .append(imageData.format).append(" path: "),
            imageData.filePath,
            "ai_stream_ThingAiStreamManager"
        )
        if (stream.mConnectInfo != null && stream.hasValidSession(imageData.sessionId)) {
            stream.mainHandler.post(
                androidx.core.content.res.StreamCallbackRunnable(27, stream, imageData)
            )
        }
    }

    override fun onNetworkMetrics(metrics: NetworkMetrics) {
        L.d(
            "ai_stream_ThingAiStreamManager",
            StringHelper.newBuilderLongStrings(metrics.rtt, "onNetworkMetrics: rtt=", ", srtt=").append(metrics.srtt)
                .append(", lossRate=").append(metrics.lossRate).toString()
        )
        // Network metrics are recorded with no connection or session check.
        ChatMetricsHelper.onNetworkMetrics(metrics.rtt, metrics.srtt, metrics.lossRate)
    }

    override fun onSessionClosed(sessionId: String, code: Int) {
        L.i("ai_stream_ThingAiStreamManager", "onSessionClosed sessionId: $sessionId, code: $code")
        // This cleanup runs even without connection info; the app notification is guarded later,
        // in dispatchSessionClosed.
        stream.sessions.remove(sessionId)
        stream.audioDumpHelper.onSessionClosed(sessionId)
        stream.mainHandler.post { dispatchSessionClosed(sessionId, code, stream) }
        ChatMetricsHelper.removeMetricsBySessionId(sessionId)
    }

    override fun onTextReceived(textData: StreamText) {
        val sessionId = textData.sessionId
        val serverEventId = EventStateManager.getActiveServerEventId(sessionId)
        val text = textData.text
        // Long texts are shortened to 200 characters in the log
        com.huawei.hms.adapter.CacheAndLogHelper.logInfo(
            "onTextReceived eventId: ",
            serverEventId,
            " text: ",
            if (text != null && text.length > 200) text.substring(0, 200) + "..." else text,
            "ai_stream_ThingAiStreamManager"
        )

        // The dump helper gets the text before the validity check, so it also sees text for
        // sessions that are then rejected.
        stream.audioDumpHelper.onTextReceived(serverEventId, textData.text)
        if (stream.mConnectInfo != null && stream.hasValidSession(textData.sessionId)) {
            stream.mainHandler.post { dispatchText(stream, textData) }
            // Null or empty texts still reach the app but are left out of text metrics.
            if (!TextUtils.isEmpty(textData.text)) {
                val sessionId2 = textData.sessionId
                val receivedText = textData.text
                ChatMetricsHelper.textReceive(sessionId2, receivedText)
            }
        }
    }

    override fun onVideoReceived(videoData: StreamVideo) {
        DebugLogger.logDataId(videoData.dataId, "onVideoReceived: ", "ai_stream_ThingAiStreamManager")
        if (stream.mConnectInfo != null && stream.hasValidSession(videoData.sessionId)) {
            stream.mainHandler.post { dispatchVideo(stream, videoData) }
        }
    }

    /**
     * Delivery helpers run on the main thread. Each notifies the app listener, if set, and then
     * the dump helper with the same arguments.
     */
    companion object {
        fun dispatchAudio(stream: ThingAiStream, audioData: StreamAudio) {
            stream.streamListener?.onAudioReceived(audioData)
            stream.audioDumpHelper.onAudioReceived(audioData)
        }

        fun dispatchConnected(stream: ThingAiStream, connectionId: String) {
            // The state is read from the stream when this runs on the main thread, not when the
            // connection was reported.
            stream.streamListener?.onConnectStateChanged(connectionId, stream.getState(), 0)
            stream.audioDumpHelper.onConnectStateChanged(connectionId, stream.getState(), 0)
        }

        fun dispatchDisconnected(stream: ThingAiStream, errorCode: Int) {
            // An unknown connection id is reported as an empty string. The stored id is cleared
            // only after both notifications have used it.
            stream.streamListener?.onConnectStateChanged(stream.mConnectionId ?: "", stream.getState(), errorCode)
            stream.audioDumpHelper.onConnectStateChanged(stream.mConnectionId ?: "", stream.getState(), errorCode)
            stream.mConnectionId = null
        }

        fun dispatchEvent(stream: ThingAiStream, event: StreamEvent) {
            stream.streamListener?.onEventReceived(event)
            stream.audioDumpHelper.onEventReceived(event)
            EventStateManager.onServerEventReceived(event)
        }

        fun dispatchFile(stream: ThingAiStream, fileData: StreamFile) {
            stream.streamListener?.onFileReceived(fileData)
            stream.audioDumpHelper.onFileReceived(fileData)
        }

        fun dispatchImage(stream: ThingAiStream, imageData: StreamImage) {
            stream.streamListener?.onImageReceived(imageData)
            stream.audioDumpHelper.onImageReceived(imageData)
        }

        fun dispatchSessionClosed(sessionId: String, code: Int, stream: ThingAiStream) {
            // Session state in EventStateManager is cleared even when no listener or connection
            // info exists.
            EventStateManager.clearSession(sessionId)
            // Close code 1001 maps to session state 3, any other code to state 2
            val state = if (code == 1001) 3 else 2
            // Only the app listener needs connection info; the dump helper is always told of the
            // state change.
            if (stream.streamListener != null && stream.mConnectInfo != null) {
                stream.streamListener?.onSessionStateChanged(sessionId, state, code)
            }
            stream.audioDumpHelper.onSessionStateChanged(sessionId, state, code)
        }

        fun dispatchText(stream: ThingAiStream, textData: StreamText) {
            stream.streamListener?.onTextReceived(textData)
            stream.audioDumpHelper.onTextReceived(textData)
        }

        fun dispatchVideo(stream: ThingAiStream, videoData: StreamVideo) {
            stream.streamListener?.onVideoReceived(videoData)
            stream.audioDumpHelper.onVideoReceived(videoData)
        }
    }
}
