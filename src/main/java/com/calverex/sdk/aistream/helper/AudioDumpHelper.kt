package com.calverex.sdk.aistream.helper

import com.calverex.sdk.aistream.ThingAiStreamListener
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamFile
import com.calverex.smart.android.aistream.data.StreamImage
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.aistream.data.StreamVideo
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * Singleton helper for audio stream handling and debugging.
 *
 * Responsibilities:
 * - Forward audio data to SDK listener (always active)
 * - Dump audio stream to local file (for debugging, only when enabled)
 *
 * Log format for verification:
 * 1. AUDIO_SEND_FIRST_FRAME: First audio frame sent for a session/event
 * 2. AUDIO_RECEIVE_FIRST_FRAME: First audio frame received from SDK
 * 3. AUDIO_RECEIVE_LAST_FRAME: Last audio frame received (streamFlag=3)
 * 4. AUDIO_SEND_END: Send end signal (includes dumpPath)
 */
object AudioDumpHelper {
    private const val TAG = "AudioDumpHelper"
    private const val DUMP_DIR_SEND_AUDIO = "ai-stream-send-dump"

    /**
     * These match the streamFlag values that onAudioReceived logs: 1 is the first frame and 3 is
     * the last.
     */
    const val STREAM_FLAG_START = 1
    const val STREAM_FLAG_END = 3

    /**
     *  Debug log tag, used to uniquely identify debug logs in logcat for easy filtering and searching
     *
     */
    private const val AUDIO_DEBUG_TAG = "[AUDIO_DEBUG]"

    /**
     * Whether the dump feature is enabled. When enabled, also prints audio chain debug logs.
     */
    @Volatile
    private var enabled = false

    /** Dump directory path: cache/ai-stream-send-dump/ */
    @Volatile
    private var dumpDir: File? = null

    /**
     * Local event id of the audio currently being dumped.
     */
    @Volatile
    private var currentLocalEventId: String? = null

    /**
     * Current streaming FileOutputStream.
     */
    @Volatile
    private var currentFos: FileOutputStream? = null

    /**
     * Current streaming File.
     */
    @Volatile
    private var currentFile: File? = null

    /**
     * Current session id.
     */
    @Volatile
    private var currentSessionId: String? = null

    /**
     * Current playing audio file path.
     */
    @Volatile
    private var currentPlayingAudioPath: String? = null

    /**
     * Listener for playback state callbacks.
     */
    @Volatile
    private var playbackListener: PlaybackListener? = null

    /**
     * This guards currentFos, currentFile, currentLocalEventId and currentSessionId as one unit
     * across writes, renames and closes.
     */
    private val lock = Any()

    /**
     * Track first audio sent per session/event to print AUDIO_SEND_FIRST_FRAME once.
     */
    private val firstAudioSentSessions = CopyOnWriteArraySet<String>()

    /**
     * Whether playStart log has been printed (reset on onPlayPrepare).
     */
    @Volatile
    private var playStartLogPrinted = false

    /**
     * External listener.
     */
    @Volatile
    private var thingAiStreamListener: ThingAiStreamListener? = null

    /**
     * Sets the dump enabled state.
     */
    fun setEnabled(enable: Boolean) {
        L.i(TAG, "setEnabled: $enable")
        enabled = enable
        if (enable) {
            // The external cache is preferred; the internal cache is used when external storage is
            // unavailable.
            val baseDir = ThingSmartNetWork.getAppContext().externalCacheDir?.absolutePath
                ?: ThingSmartNetWork.getAppContext().cacheDir.absolutePath
            dumpDir = File(baseDir, DUMP_DIR_SEND_AUDIO)
        } else {
            // Disabling drops the directory and closes any open dump. Later writes return early on
            // the enabled check.
            dumpDir = null
            closeStream()
        }
    }

    /**
     * Sets the external ThingAiStreamListener to receive audio, text and other callbacks.
     */
    fun setThingAiStreamListener(listener: ThingAiStreamListener?) {
        thingAiStreamListener = listener
    }

    /**
     * Removes the external ThingAiStreamListener.
     */
    fun removeThingAiStreamListener() {
        thingAiStreamListener = null
    }

    /**
     * Sets the playback listener to receive playback state callbacks.
     */
    fun setPlaybackListener(listener: PlaybackListener?) {
        playbackListener = listener
    }

    /**
     * Removes the playback listener.
     */
    fun removePlaybackListener() {
        playbackListener = null
    }

    /**
     * Forwards audio data to the SDK listener chain.
     *
     * @param data Audio data.
     */
    fun onAudioReceived(data: StreamAudio) {
        // Listener exceptions are caught and logged, so a failing callback never propagates back
        // into the stream pipeline. The other forwarders follow the same pattern.
        try {
            thingAiStreamListener?.onAudioReceived(data)
        } catch (e: Exception) {
            L.w(TAG, "ThingAiStreamListener.onAudioReceived threw", e)
        }
    }

    /**
     * Forwards text data to the SDK listener chain.
     *
     * @param data Text data.
     */
    fun onTextReceived(data: StreamText) {
        try {
            thingAiStreamListener?.onTextReceived(data)
        } catch (e: Exception) {
            L.w(TAG, "ThingAiStreamListener.onTextReceived threw", e)
        }
    }

    /**
     * Logs text received with specific filtering (bizType=ASR & eof=1).
     */
    fun onTextReceived(eventId: String?, text: String?) {
        // This runs only while dump is enabled. The text must parse as a JSON object; anything
        // else is logged at verbose level and ignored.
        if (!enabled || text.isNullOrEmpty()) return

        try {
            val jsonObject = JSONObject(text)
            val bizType = jsonObject.optString("bizType", "")
            val eof = jsonObject.optInt("eof", 0)

            if (bizType == "ASR" && eof == 1) {
                // The text is embedded unquoted because it is already JSON.
                L.i(
                    AUDIO_DEBUG_TAG,
                    """{"event":"ASR_TEXT_RECEIVED","eventId":"$eventId","text":$text}"""
                )
            }
        } catch (e: Exception) {
            L.v(TAG, "onTextReceived parse error: ${e.message}")
        }
    }

    /**
     * Forwards video data to the SDK listener chain.
     *
     * @param data Video data.
     */
    fun onVideoReceived(data: StreamVideo) {
        try {
            thingAiStreamListener?.onVideoReceived(data)
        } catch (e: Exception) {
            L.w(TAG, "ThingAiStreamListener.onVideoReceived threw", e)
        }
    }

    /**
     * Forwards event data to the SDK listener chain.
     */
    fun onEventReceived(event: StreamEvent) {
        try {
            thingAiStreamListener?.onEventReceived(event)
        } catch (e: Exception) {
            L.w(TAG, "ThingAiStreamListener.onEventReceived threw", e)
        }
    }

    /**
     * Forwards file data to the SDK listener chain.
     *
     * @param data File data.
     */
    fun onFileReceived(data: StreamFile) {
        try {
            thingAiStreamListener?.onFileReceived(data)
        } catch (e: Exception) {
            L.w(TAG, "ThingAiStreamListener.onFileReceived threw", e)
        }
    }

    /**
     * Forwards image data to the SDK listener chain.
     *
     * @param data Image data.
     */
    fun onImageReceived(data: StreamImage) {
        try {
            thingAiStreamListener?.onImageReceived(data)
        } catch (e: Exception) {
            L.w(TAG, "ThingAiStreamListener.onImageReceived threw", e)
        }
    }

    /**
     * Forwards connect state changed callback to the SDK listener chain.
     */
    fun onConnectStateChanged(connectionId: String, state: Int, errorCode: Int) {
        try {
            thingAiStreamListener?.onConnectStateChanged(connectionId, state, errorCode)
        } catch (e: Exception) {
            L.w(TAG, "ThingAiStreamListener.onConnectStateChanged threw", e)
        }
    }

    /**
     * Forwards session state changed callback to the SDK listener chain.
     */
    fun onSessionStateChanged(sessionId: String, state: Int, errorCode: Int) {
        try {
            thingAiStreamListener?.onSessionStateChanged(sessionId, state, errorCode)
        } catch (e: Exception) {
            L.w(TAG, "ThingAiStreamListener.onSessionStateChanged threw", e)
        }
    }

    /**
     * Logs audio received event to the audio chain debug log.
     *
     * @param sessionId The session ID.
     * @param eventId The event ID.
     * @param filePath The audio file path.
     * @param streamFlag The stream flag: 1 = first frame, 3 = last frame.
     */
    fun onAudioReceived(sessionId: String?, eventId: String?, filePath: String?, streamFlag: Int) {
        if (!enabled || sessionId.isNullOrEmpty()) {
            return
        }

        // Only the first and last frames are logged; any other streamFlag returns without logging.
        val eventName = when (streamFlag) {
            STREAM_FLAG_START -> "AUDIO_RECEIVE_FIRST_FRAME"
            STREAM_FLAG_END -> "AUDIO_RECEIVE_LAST_FRAME"
            else -> return
        }
        val timestamp = System.currentTimeMillis()
        // A null eventId or filePath is logged as an empty string.
        val localEventId = eventId ?: ""

        L.i(
            AUDIO_DEBUG_TAG,
            """{"event":"$eventName","sessionId":"$sessionId","eventId":"$localEventId","timestamp":$timestamp,"filePath":"${filePath ?: ""}"}"""
        )
    }

    /**
     * Handles the send end signal — closes the dump file.
     *
     * @param sessionId The session ID.
     * @param eventId The event ID.
     * @return The dump file path, or null if dump not enabled.
     */
    fun onAudioSendEnd(sessionId: String, eventId: String): String? {
        // When disabled, nothing is closed here; setEnabled(false) has already closed any open
        // stream.
        if (!enabled) {
            return null
        }

        // The path must be read before closeStream, because closing nulls currentFile. When
        // nothing is open, the log shows "null" and null is returned.
        val path = currentFile?.absolutePath
        closeStream()
        val timestamp = System.currentTimeMillis()
        L.i(
            AUDIO_DEBUG_TAG,
            """{"event":"AUDIO_SEND_END","sessionId":"$sessionId","eventId":"$eventId","timestamp":$timestamp,"dumpPath":"$path"}"""
        )
        return path
    }

    /**
     * Handles server start event to detect VAD splits and rename the dump file.
     *
     * During VAD splits, the server splits one long recording into multiple small recordings.
     * We detect the new eventId from START event and synchronize the dump filename.
     *
     * Scenario: localEventId=c5a44264-10ca, serverEventId=c5a44264-10ca-8753
     * - Initially creates c5a44264-10ca.pcm based on localEventId
     * - When START event arrives with serverEventId=c5a44264-10ca-8753:
     *   1. Detect serverEventId contains localEventId (split detected)
     *   2. Close and rename c5a44264-10ca.pcm to c5a44264-10ca-8753.pcm
     *
     * @param sessionId The session ID.
     * @param serverEventId The event ID from server START event (may contain or differ from localEventId).
     */
    fun onServerStartEvent(sessionId: String?, serverEventId: String?) {
        if (!enabled || sessionId.isNullOrEmpty() || serverEventId.isNullOrEmpty()) {
            return
        }

        synchronized(lock) {
            val localEventId = currentLocalEventId
            val file = currentFile
            val dir = dumpDir

            if (localEventId != null && file != null && dir != null) {
                // Check if this server eventId contains the locally generated localEventId
                if (serverEventId.contains(localEventId) && serverEventId != localEventId) {
                    L.i(TAG, "VAD split detected: localEventId=$localEventId, serverEventId=$serverEventId")

                    // Close current file stream
                    try {
                        // The handle must be closed before renameTo. Nulling it afterwards makes
                        // the next writeAudio reopen a handle, because its open check treats a
                        // null stream as needing a new one.
                        currentFos?.flush()
                        currentFos?.close()
                    } catch (e: Exception) {
                        L.e(TAG, "Error closing dump stream: ${e.message}")
                    }
                    currentFos = null

                    // Rename file to match server eventId
                    if (file.name == "$localEventId.pcm") {
                        val newFile = File(dir, "$serverEventId.pcm")
                        // If the file is missing or renameTo returns false, currentFile keeps the
                        // old name with no open stream. The next write to that path reopens it in
                        // append mode.
                        if (file.exists()) {
                            if (file.renameTo(newFile)) {
                                L.i(TAG, "Renamed dump file from ${file.name} to ${newFile.name}")
                                // currentLocalEventId is left unchanged, so a later END carrying
                                // the server id still matches by file name or by containment.
                                currentFile = newFile
                                val timestamp = System.currentTimeMillis()
                                L.i(
                                    AUDIO_DEBUG_TAG,
                                    """{"event":"AUDIO_DUMP_RENAMED","sessionId":"$sessionId","localEventId":"$localEventId","serverEventId":"$serverEventId","timestamp":$timestamp,"newPath":"${newFile.absolutePath}"}"""
                                )
                            } else {
                                L.e(TAG, "Failed to rename dump file from ${file.name} to ${newFile.name}")
                            }
                        }
                    } else {
                        // File name doesn't match, just create new file for new eventId
                        val newFile = File(dir, "$serverEventId.pcm")
                        currentFile = newFile
                        L.i(TAG, "VAD split: closed ${file.name}, will create new file ${newFile.name}")
                    }
                }
            }
        }
    }

    /**
     * Handles server end event to close the appropriate dump file.
     *
     * Uses comprehensive matching to handle various VAD split scenarios:
     * 1. Direct match: serverEventId == localEventId
     * 2. Renamed file match: currentFile name matches "$serverEventId.pcm" (after START rename)
     * 3. Contains match: serverEventId contains localEventId (VAD split: local=xxx-a, server=xxx-a-8753)
     *
     * @param sessionId The session ID.
     * @param serverEventId The event ID from server END event.
     */
    fun onServerEndEvent(sessionId: String?, serverEventId: String?) {
        if (!enabled || sessionId.isNullOrEmpty() || serverEventId.isNullOrEmpty()) {
            return
        }

        synchronized(lock) {
            val localEventId = currentLocalEventId
            val file = currentFile
            // There is nothing to close when no dump file is current.
            if (file == null) return@synchronized

            // Match conditions:
            // 1. Renamed file match: file name is "$serverEventId.pcm"
            // 2. Direct match: serverEventId == localEventId
            // 3. Contains match: serverEventId contains localEventId
            val shouldClose = file.name == "$serverEventId.pcm"
                    || serverEventId == localEventId
                    || (localEventId != null && serverEventId.contains(localEventId))

            if (shouldClose) {
                L.i(
                    TAG,
                    "Closing dump stream on END event: serverEventId=$serverEventId, " +
                            "localEventId=$localEventId, file=${file.name}"
                )
                val timestamp = System.currentTimeMillis()
                L.i(
                    AUDIO_DEBUG_TAG,
                    """{"event":"AUDIO_DUMP_CLOSED","reason":"END_EVENT","sessionId":"$sessionId","serverEventId":"$serverEventId","localEventId":"$localEventId","timestamp":$timestamp,"filePath":"${file.absolutePath}"}"""
                )
                closeStreamInternal()
            }
        }
    }

    /**
     * Handles session closed event to close the dump stream.
     *
     * @param sessionId The session ID.
     */
    fun onSessionClosed(sessionId: String?) {
        if (!enabled || sessionId.isNullOrEmpty()) {
            return
        }

        synchronized(lock) {
            // Only the session that owns the current dump closes it. An unknown or different
            // sessionId leaves the file open.
            if (currentSessionId == sessionId) {
                L.i(
                    TAG,
                    "Closing dump stream on session closed: sessionId=$sessionId"
                )
                val timestamp = System.currentTimeMillis()
                L.i(
                    AUDIO_DEBUG_TAG,
                    """{"event":"AUDIO_DUMP_CLOSED","reason":"SESSION_CLOSED","sessionId":"$sessionId","timestamp":$timestamp,"filePath":"${currentFile?.absolutePath}"}"""
                )
                closeStreamInternal()
            }
        }
    }

    /**
     * Handles disconnection by closing the current dump stream.
     */
    fun onDisconnected() {
        if (!enabled) {
            return
        }

        synchronized(lock) {
            // A null currentFile means no dump is open, so nothing is logged.
            if (currentFile != null) {
                L.i(TAG, "Closing dump stream on disconnected")
                val timestamp = System.currentTimeMillis()
                L.i(
                    AUDIO_DEBUG_TAG,
                    """{"event":"AUDIO_DUMP_CLOSED","reason":"DISCONNECTED","sessionId":"$currentSessionId","timestamp":$timestamp,"filePath":"${currentFile?.absolutePath}"}"""
                )
                closeStreamInternal()
            }
        }
    }

    /**
     * Writes audio to the dump file.
     *
     * Print log format:
     * - First frame send of a session+event: AUDIO_SEND_FIRST_FRAME
     *
     * @param sessionId The session ID.
     * @param payload The audio data.
     * @param localEventId Fallback filename if [serverEventId] is null.
     * @param serverEventId Server event ID. If non-null, used as dump filename.
     */
    fun writeAudio(sessionId: String, payload: ByteArray?, localEventId: String?, serverEventId: String?) {
        if (!enabled) {
            L.v(TAG, "dump not enabled")
            return
        }
        if (payload == null) {
            L.i(TAG, "writeAudio return: payload is null")
            return
        }
        if (payload.isEmpty()) {
            L.i(TAG, "writeAudio return: payload is empty")
            return
        }

        // A server id, when present, names the dump file; the local id is only the fallback. With
        // both ids null, the frame is dropped.
        val actualEventId = if (serverEventId == null) {
            if (localEventId == null) {
                L.i(TAG, "writeAudio return: eventId is null for sessionId=$sessionId")
                return
            }
            currentLocalEventId = localEventId
            currentSessionId = sessionId
            localEventId
        } else {
            currentSessionId = sessionId
            serverEventId
        }

        val dir = dumpDir
        if (dir == null) {
            L.w(TAG, "dumpDir is null, cannot dump audio")
            return
        }

        // The directory is created lazily on the first write, not in setEnabled. If creation
        // fails, the frame is dropped.
        if (!dir.exists() && !dir.mkdirs()) {
            L.e(TAG, "create dump dir failed: ${dir.absolutePath}")
            return
        }

        val file = File(dir, "$actualEventId.pcm")

        synchronized(lock) {
            try {
                L.v(TAG, "start write.")

                // Open or switch file (if eventId changes, close old and open new)
                if (currentFile?.absolutePath != file.absolutePath || currentFos == null) {
                    // This resets currentLocalEventId and currentSessionId along with the handle,
                    // so the values for this frame are set again after the close.
                    closeStreamInternal()
                    currentSessionId = sessionId
                    if (serverEventId == null) {
                        currentLocalEventId = localEventId
                    }
                    currentFile = file
                    currentFos = FileOutputStream(file, true)
                }

                // Print AUDIO_SEND_FIRST_FRAME only for first frame of a new session+event combination
                val sendKey = "${sessionId}_$actualEventId"
                if (!firstAudioSentSessions.contains(sendKey)) {
                    firstAudioSentSessions.add(sendKey)
                    val timestamp = System.currentTimeMillis()
                    L.i(
                        AUDIO_DEBUG_TAG,
                        """{"event":"AUDIO_SEND_FIRST_FRAME","sessionId":"$sessionId","eventId":"$actualEventId","timestamp":$timestamp,"dumpPath":"${file.absolutePath}"}"""
                    )
                }

                currentFos?.write(payload)
                currentFos?.flush()
            } catch (e: IOException) {
                L.e(TAG, "writeAudio error: ${e.message}")
                closeStreamInternal()
            }
        }
    }

    /**
     * Closes current stream file handle.
     */
    fun closeStream() {
        synchronized(lock) {
            closeStreamInternal()
        }
    }

    /**
     * Internal method to close stream without acquiring lock (caller must hold lock).
     */
    private fun closeStreamInternal() {
        // Flush and close are guarded separately, so a failed flush still closes the handle, and
        // all per-file state is always cleared. Callers must hold lock.
        try {
            currentFos?.flush()
        } catch (e: Exception) {
            // ignore
        }
        try {
            currentFos?.close()
        } catch (e: Exception) {
            // ignore
        }
        currentFos = null
        currentFile = null
        currentLocalEventId = null
        currentSessionId = null
    }

    /**
     * Completely destroys resources.
     */
    fun destroy() {
        L.i(TAG, "destroy")
        closeStream()
        // destroy() does not change enabled, dumpDir or either listener; only file state,
        // first-frame keys and playback tracking are reset.
        firstAudioSentSessions.clear()
        playStartLogPrinted = false
        currentPlayingAudioPath = null
    }

    /**
     * Returns current streaming dump file path.
     */
    fun getCurrentFilePath(): String? {
        return currentFile?.absolutePath
    }

    /**
     * Returns whether dump is enabled.
     */
    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Called when player starts preparing audio.
     */
    fun onPlayPrepare(filePath: String?) {
        // Reset for new play session
        playStartLogPrinted = false
        // The prepared path is reported by every later playback log until the next prepare or
        // destroy().
        currentPlayingAudioPath = filePath
        try {
            playbackListener?.onPlayPrepare(filePath)
        } catch (e: Exception) {
            L.w(TAG, "PlaybackListener.onPlayPrepare threw", e)
        }
    }

    /**
     * Called when player starts playback.
     */
    fun onPlayStart(sessionId: String?) {
        try {
            // Listeners are notified before the enabled check, so playback callbacks reach them
            // even with dump disabled. The other playback methods follow the same order.
            playbackListener?.onPlayStart(sessionId)
        } catch (e: Exception) {
            L.w(TAG, "PlaybackListener.onPlayStart threw", e)
        }

        if (!enabled) return

        // Only print log once per play session (reset on onPlayPrepare)
        if (!playStartLogPrinted) {
            playStartLogPrinted = true
            val timestamp = System.currentTimeMillis()
            L.i(
                AUDIO_DEBUG_TAG,
                """{"event":"AUDIO_PLAY_START","sessionId":"${sessionId ?: ""}","timestamp":$timestamp,"filePath":"${currentPlayingAudioPath ?: ""}"}"""
            )
        }
    }

    /**
     * Called when player finishes playback (auto-completed).
     */
    fun onPlayFinish(sessionId: String?) {
        try {
            playbackListener?.onPlayFinish(sessionId)
        } catch (e: Exception) {
            L.w(TAG, "PlaybackListener.onPlayFinish threw", e)
        }

        if (!enabled) return
        val timestamp = System.currentTimeMillis()
        L.i(
            AUDIO_DEBUG_TAG,
            """{"event":"AUDIO_PLAY_FINISH","sessionId":"${sessionId ?: ""}","timestamp":$timestamp,"filePath":"${currentPlayingAudioPath ?: ""}"}"""
        )
    }

    /**
     * Called when player stops playback (manually stopped).
     */
    fun onPlayStop() {
        try {
            playbackListener?.onPlayStop()
        } catch (e: Exception) {
            L.w(TAG, "PlaybackListener.onPlayStop threw", e)
        }

        if (!enabled) return
        val timestamp = System.currentTimeMillis()
        L.i(
            AUDIO_DEBUG_TAG,
            """{"event":"AUDIO_PLAY_STOP","timestamp":$timestamp,"filePath":"${currentPlayingAudioPath ?: ""}"}"""
        )
    }

    /**
     * Called when player receives an error during playback.
     */
    fun onPlayError(sessionId: String?, errorCode: Int, errorMessage: String?) {
        try {
            playbackListener?.onPlayError(sessionId, errorCode, errorMessage)
        } catch (e: Exception) {
            L.w(TAG, "PlaybackListener.onPlayError threw", e)
        }

        if (!enabled) return
        val timestamp = System.currentTimeMillis()
        L.i(
            AUDIO_DEBUG_TAG,
            """{"event":"AUDIO_PLAY_ERROR","sessionId":"${sessionId ?: ""}","timestamp":$timestamp,"filePath":"${currentPlayingAudioPath ?: ""}","errorCode":$errorCode,"errorMessage":"${errorMessage ?: ""}"}"""
        )
    }

    /**
     * Playback listener interface for receiving playback state callbacks.
     */
    interface PlaybackListener {
        /**
         * Every method has an empty default, so an implementation overrides only the callbacks it
         * needs.
         */
        fun onPlayStart(sessionId: String?) {}
        fun onPlayFinish(sessionId: String?) {}
        fun onPlayStop() {}
        fun onPlayError(sessionId: String?, errorCode: Int, errorMessage: String?) {}
        fun onPlayPrepare(filePath: String?) {}
    }
}
