/*
 * Plays audio files that may still be growing while streamed packets arrive, and also passes raw
 * buffers straight to a shared player. startPlayAudio picks a decoder by codec type and
 * initializes the player from the decoder's parameters. Once the player starts, it registers a
 * FilePlaybackContext and hands reading to one background thread, which loops decode-then-play
 * until data runs out. handleReceivedAudio records streamed paths, caches parameters from START
 * packets, marks files finished on END packets and wakes reading for the current file.
 * playbackLock guards which path is current, and each context's monitor guards that file's
 * interrupt and busy flags; cleanupFilePlayback is the single exit that closes decoders, reports
 * results and may delete files.
 */
package com.calverex.sdk.aistream.audio

import com.calverex.sdk.aistream.helper.EventStateManager
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.common.utils.L

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StreamPlayManager : IStreamPlayManager {

    private const val TAG = "ai_stream_StreamPlayManager"

    /**
     * Last packet carrying the START flag; dealAudioParams copies its format fields into later
     * packets that lack them.
     */
    private var mFirstAudio: StreamAudio? = null

    private val audioPlayer: IAudioPlayer = AudioTrackPlayer.getInstance()

    /**
     * Guards every change of currentPlayingFilePath; handleReceivedAudio holds it while calling
     * continueFilePlayback, so reading is triggered only for the path that is current at that
     * moment.
     */
    private val playbackLock = Any()
    /**
     * Set from EventStateManager when a START packet arrives, and cleared on an END packet or when
     * handleEventEnd finds this event terminal.
     */
    @Volatile private var currentEventId: String? = null

    @Volatile private var currentPlayingFilePath: String? = null

    /**
     * One context per file being decoded; an entry exists only after the player has started for
     * that file, so earlier packets find nothing to wake.
     */
    private val fileReaderMap = ConcurrentHashMap<String, FilePlaybackContext>()
    /**
     * Every path seen by handleReceivedAudio; a path absent here is treated as a plain file that
     * is already complete.
     */
    private val filePathSet = CopyOnWriteArraySet<String>()
    /**
     * Paths whose END packet has arrived, used as a set; it lets a later startPlayAudio open the
     * file as complete even when no context existed at END time.
     */
    private val completedStreamedFiles = ConcurrentHashMap<String, Boolean>()
    /**
     * Paths that were asked to read while a read task was already running.
     */
    private val pendingReads = CopyOnWriteArraySet<String>()

    /**
     * Last known stream format, filled by getAudioTriple; null means not yet known, and readers
     * fall back to 16000 Hz, 1 channel and 16 bits.
     */
    private var mSampleRate: Int? = null
    private var mChannels: Int? = null
    private var mBitWidth: Int? = null

    /**
     * Created lazily by getOrCreateExecutor; being single-threaded, chunk tasks for all files run
     * one after another.
     */
    private var fileReadExecutor: ExecutorService? = null

    private var autoDelete: Boolean = false

    /**
     * isCompleted means no more data will be appended, isInterrupted means stop without reporting,
     * and isProcessing means a read task is queued or running for this context.
     */
    data class FilePlaybackContext(
        val decoder: IFileDecoder,
        val callback: AudioPlayCallback,
        @Volatile var isCompleted: Boolean = false,
        @Volatile var isInterrupted: Boolean = false,
        @Volatile var isProcessing: Boolean = false
    )

    override fun autoDeleteFile(enable: Boolean) {
        autoDelete = enable
    }

    /**
     * Stopping first marks the current context interrupted, so a running task exits quietly;
     * shutdownNow then interrupts the reader thread before the remaining decoders are closed.
     */
    override fun destroy() {
        L.i(TAG, "destroy called.")
        stopPlayAudio()

        fileReadExecutor?.shutdownNow()
        fileReadExecutor = null

        fileReaderMap.values.forEach { it.decoder.close() }
        fileReaderMap.clear()
        filePathSet.clear()
        completedStreamedFiles.clear()
        pendingReads.clear()

        audioPlayer.releasePlayer()
        L.i(TAG, "StreamPlayManager destroyed.")
    }

    override fun playAudioData(data: ByteArray): Int {
        return audioPlayer.playAudioData(data)
    }

    override fun releaseAudioPlayer() {
        audioPlayer.releasePlayer()
    }

    override fun signalDataComplete() {
        audioPlayer.signalDataComplete()
    }

    /**
     * A request for the path that is already current returns without any callback; a different
     * path interrupts the old one and stops the player before the new path becomes current.
     */
    override fun startPlayAudio(audio: StreamAudio, callback: AudioPlayCallback) {
        L.i(TAG, "startPlayAudio for ${audio.filePath} with codec ${audio.codecType}")

        val filePath = audio.filePath
        if (filePath.isNullOrEmpty()) {
            L.w(TAG, "startPlayAudio: File path is null or empty.")
            callback.onPlayError(31021, "File path is empty")
            return
        }

        synchronized(playbackLock) {
            if (currentPlayingFilePath != null && currentPlayingFilePath != audio.filePath) {
                L.i(TAG, "Interrupting previous playback of $currentPlayingFilePath")
                interruptFilePlaybackInternal(currentPlayingFilePath, true)
            } else if (currentPlayingFilePath == audio.filePath) {
                L.d(TAG, "Already playing requested file: ${audio.filePath}")
                return
            }
            currentPlayingFilePath = audio.filePath
        }

        // Marking the old context interrupted makes any task still running on it exit; cleanup
        // removes a map entry only when it is still that same instance, so the new context
        // registered later is not removed.
        val existingContext = fileReaderMap.remove(filePath)
        if (existingContext != null) {
            L.w(TAG, "Removing existing context for ${audio.filePath} to ensure fresh start.")
            existingContext.isInterrupted = true
            existingContext.decoder.close()
        }

        startFilePlayback(audio, callback)
    }

    private fun startFilePlayback(audio: StreamAudio, callback: AudioPlayCallback) {
        val filePath: String = audio.filePath ?: return
        L.d(TAG, "startFilePlayback: $filePath")

        try {
            val file = File(filePath)
            if (!file.exists() || !file.isFile) {
                clearCurrentPlayingPath(filePath)
                callback.onPlayError(31021, "File not found or is a directory: $filePath")
                return
            }
            // A file that was never streamed, or whose END flag has arrived, is complete
            val isStreamComplete = !filePathSet.contains(filePath) || completedStreamedFiles.containsKey(filePath)
            // The product is bytes per second of 16-bit audio, and a tenth of it is one read
            // buffer with a 4096-byte floor. Example: 16000 Hz mono gives 32000, and 3200 rises to
            // 4096; 48000 Hz stereo gives 19200.
            val effectiveSampleRate = mSampleRate ?: 16000
            val effectiveChannels = mChannels ?: 1
            val bytesPerFrame = effectiveSampleRate * effectiveChannels * 2
            val bufferSize = Math.max((0.1 * bytesPerFrame).toInt(), 4096)

            // The codec code selects the WAV, PCM or MP3 decoder; the MP3 decoder takes a fixed
            // 256 instead of the computed size, and any other code fails with 31022.
            val decoder: IFileDecoder = when (audio.codecType) {
                -1000 -> WavFileDecoder(bufferSize)
                101 -> PcmFileDecoder(bufferSize)
                109 -> Mp3FileDecoder(256)
                else -> {
                    L.w(TAG, "Unsupported codec type: ${audio.codecType}")
                    clearCurrentPlayingPath(filePath)
                    callback.onPlayError(31022, "Unsupported codec type: ${audio.codecType}")
                    return
                }
            }

            if (!decoder.initialize(filePath, audio, isStreamComplete)) {
                L.e(TAG, "Failed to initialize decoder for $filePath")
                decoder.close()
                clearCurrentPlayingPath(filePath)
                callback.onPlayError(31019, "Failed to initialize decoder for $filePath")
                return
            }

            // The callback is set before init, so the player reports events for this request
            // rather than the previous one.
            audioPlayer.setPlayCallback(callback)
            audioPlayer.initPlayer(decoder.sampleRate, decoder.channels, decoder.bitWidth, object : AudioDetectManager.InitEngineCallback {
                override fun onInitSuccess() {
                    val errCode = audioPlayer.startPlayer()
                    if (errCode != 0) {
                        decoder.close()
                        clearCurrentPlayingPath(filePath)
                        callback.onPlayError(errCode, "Failed to start player with params from decoder")
                        return
                    }

                    // The context starts with isCompleted taken from isStreamComplete, so a file
                    // that is already finished ends at the first empty read.
                    val context = FilePlaybackContext(decoder, callback, isStreamComplete)
                    fileReaderMap[filePath] = context

                    readAndPlayFileChunk(filePath)
                }

                override fun onInitFailed(error: String) {
                    L.e(TAG, "Audio player initialization failed: $error")
                    decoder.close()
                    clearCurrentPlayingPath(filePath)
                    callback.onPlayError(31019, "Audio player initialization failed: $error")
                }
            })

        } catch (e: Exception) {
            // Exceptions from the file checks, decoder construction or initialize land here with
            // code 39009, and the current path is released so a retry is not treated as already
            // playing.
            L.e(TAG, "Error starting file playback for $filePath", e)
            callback.onPlayError(39009, "Error starting file playback: ${e.message}")
            synchronized(playbackLock) {
                if (currentPlayingFilePath == filePath) {
                    currentPlayingFilePath = null
                }
            }
        }
    }

    private fun clearCurrentPlayingPath(filePath: String) {
        synchronized(playbackLock) {
            if (currentPlayingFilePath == filePath) currentPlayingFilePath = null
        }
    }

    /**
     * The check and set of isProcessing happen under the context monitor, so at most one task runs
     * per context; a request made while a task is busy is queued in pendingReads for that task to
     * pick up.
     */
    private fun readAndPlayFileChunk(filePath: String) {
        val context = fileReaderMap[filePath] ?: return
        synchronized(context) {
            if (context.isProcessing || context.isInterrupted) {
                L.d(TAG, "readAndPlayFileChunk: Already processing or interrupted for $filePath")
                if (context.isProcessing) pendingReads.add(filePath)
                return
            }
            context.isProcessing = true
        }

        val executor = getOrCreateExecutor()
        executor.execute { playFileChunkTask(context, filePath) }
    }

    /**
     * Runs on the reader thread. Each pass checks for an interrupt, decodes one chunk and plays
     * it; a null chunk means no data is available right now.
     */
    private fun playFileChunkTask(context: FilePlaybackContext, filePath: String) {
        try {
            while (true) {
                if (context.isInterrupted) {
                    L.d(TAG, "Playback task for $filePath interrupted.")
                    cleanupFilePlayback(filePath, context, true, "Playback interrupted.")
                    return
                }

                val chunkData = context.decoder.decodeNextChunk(context.isCompleted)

                if (chunkData == null) {
                    if (context.isCompleted) {
                        L.i(TAG, "Finished playing completed file: $filePath")
                        cleanupFilePlayback(filePath, context, false, "Playback finished normally.")
                    } else {
                        // A trigger that arrived during this task is served by reading again.
                        val readAgain = synchronized(context) {
                            val pending = pendingReads.remove(filePath)
                            if (!pending) context.isProcessing = false
                            pending
                        }
                        if (readAgain) continue
                        L.d(TAG, "Waiting for more streaming data for: $filePath")
                    }
                    return
                }

                L.d(TAG, "Playing audio chunk size: ${chunkData.size} bytes")
                val ret = audioPlayer.playAudioData(chunkData)
                // A negative result from the player ends playback as an error, which reports 39001
                // and stops the player if this path is still current.
                if (ret < 0) {
                    L.e(TAG, "Error playing audio chunk for $filePath. Code: $ret")
                    cleanupFilePlayback(filePath, context, true, "AudioTrack play failed")
                    return
                }
            }
        } catch (e: Exception) {
            L.e(TAG, "Exception during file playback for $filePath", e)
            if (!context.isInterrupted) {
                cleanupFilePlayback(filePath, context, true, "Error during playback: ${e.message}")
            }
        } finally {
            // Runs on every exit, so the context can be read again after an error, normal end or
            // wait.
            context.isProcessing = false
        }
    }

    /**
     * The path is swapped to null under the lock and the interrupt runs outside it; the method
     * returns 0 whether or not a file was playing.
     */
    override fun stopPlayAudio(): Int {
        L.i(TAG, "stopPlayAudio called.")
        val filePathToStop: String?

        synchronized(playbackLock) {
            filePathToStop = currentPlayingFilePath
            currentPlayingFilePath = null
        }

        if (filePathToStop != null) {
            L.d(TAG, "Stopping current file: $filePathToStop")
            interruptFilePlaybackInternal(filePathToStop, true)
        } else {
            L.d(TAG, "No current file, stopping player globally.")
            audioPlayer.stopPlay()
        }
        return 0
    }

    /**
     * If no task is running, cleanup happens here; otherwise the running task sees isInterrupted
     * on its next pass and cleans up itself. Interrupted contexts get no callback, and the player
     * is stopped only when stopPlayer is set.
     */
    private fun interruptFilePlaybackInternal(filePath: String?, stopPlayer: Boolean = false) {
        if (filePath.isNullOrEmpty()) return
        val context = fileReaderMap.get(filePath)
        val idle = context != null && synchronized(context) {
            context.isInterrupted = true
            !context.isProcessing
        }
        L.i(TAG, "Marked $filePath as interrupted. Player stopped: $stopPlayer.")
        if (idle) {
            cleanupFilePlayback(filePath, context, true, "Playback interrupted.")
        }
        if (stopPlayer) {
            audioPlayer.stopPlay()
        }
    }

    /**
     * Prepares the shared player for raw buffers sent through playAudioData, stopping whatever is
     * playing first; it does not change currentPlayingFilePath.
     */
    override fun startPlayer(sampleRate: Int, channel: Int, bitWidth: Int, callback: AudioPlayCallback) {
        audioPlayer.stopPlay()
        audioPlayer.setPlayCallback(callback)
        audioPlayer.initPlayer(sampleRate, channel, bitWidth, object : AudioDetectManager.InitEngineCallback {
            override fun onInitSuccess() {
                L.i(TAG, "Audio player initialized successfully with sampleRate: $sampleRate, channel: $channel, bitWidth: $bitWidth")
                val player = audioPlayer.startPlayer()
                if (player != 0) {
                    callback.onPlayError(player, "Failed to start player")
                }
            }

            override fun onInitFailed(error: String) {
                L.e(TAG, "Audio player initialization failed: $error")
                callback.onPlayError(31019, error)
            }
        })
    }

    /**
     * Stops playback only when the event is terminal and is the one recorded from the latest START
     * packet.
     */
    fun handleEventEnd(event: StreamEvent) {
        val eventId = event.eventId ?: return
        val stateInfo = EventStateManager.isTerminal(event.sessionId, eventId)
        if (stateInfo && currentEventId == eventId) {
            L.d(TAG, "Current event $eventId ended, stopping playback.")
            currentEventId = null
            stopPlayAudio()
        }
    }

    /**
     * Flag 1 marks START and flag 3 marks END. Reading is woken only when a context exists for the
     * path and that path is current; with no context, only the path and any completion are
     * recorded.
     */
    fun handleReceivedAudio(audioData: StreamAudio) {
        val filePath = audioData.filePath ?: return
        L.d(TAG, "handleReceivedAudio for $filePath, Flag: ${audioData.streamFlag}")

        filePathSet.add(filePath)

        var shouldTriggerPlayback = true
        if (audioData.streamFlag == 1) {
            val sessionId = audioData.sessionId
            L.d(TAG, "START flag received for $sessionId")
            if (sessionId != null) currentEventId = EventStateManager.getEventId(sessionId)
        }

        if (audioData.streamFlag == 3) {
            L.i(TAG, "END flag received for $filePath")
            currentEventId = null
            completedStreamedFiles[filePath] = true
            val context = fileReaderMap[filePath]
            if (context != null) {
                context.isCompleted = true
            } else {
                shouldTriggerPlayback = false
            }
        } else {
            if (fileReaderMap[filePath] == null) {
                shouldTriggerPlayback = false
            }
        }

        // Format fields are filled in before any read is triggered, so later packets carry the
        // START packet's format.
        dealAudioParams(audioData)

        if (shouldTriggerPlayback) {
            synchronized(playbackLock) {
                if (currentPlayingFilePath == filePath) {
                    L.d(TAG, "Triggering continueFilePlayback for $filePath")
                    continueFilePlayback(filePath)
                }
            }
        }
    }

    /**
     * Re-checks the context, because it may have been removed or interrupted after the packet was
     * recorded.
     */
    private fun continueFilePlayback(filePath: String) {
        L.d(TAG, "continueFilePlayback for $filePath")
        val currentContext = fileReaderMap[filePath]
        if (currentContext == null || currentContext.isInterrupted) {
            L.w(TAG, "Not continuing playback for $filePath (no context or interrupted).")
            return
        }
        readAndPlayFileChunk(filePath)
    }

    /**
     * A START packet replaces the cached packet and updates the stored format; other packets only
     * inherit fields they lack, and their own values are left in place.
     */
    private fun dealAudioParams(audioData: StreamAudio) {
        if (audioData.streamFlag == 1) {
            mFirstAudio = audioData
            getAudioTriple(audioData)
        } else {
            if (audioData.sampleRate == null) mFirstAudio?.sampleRate?.let { audioData.sampleRate = it }
            if (audioData.channels == null) mFirstAudio?.channels?.let{ audioData.channels = it  }
            if (audioData.bitDepth == null) mFirstAudio?.bitDepth?.let{ audioData.bitDepth = it  }
            if (audioData.codecType == null) mFirstAudio?.codecType?.let{ audioData.codecType = it  }
        }
    }

    /**
     * With a given context, the map entry is removed only if it still maps to that instance; with
     * null, whatever is mapped is removed. A normal end signals data complete so the player can
     * drain, and an error reports 39001.
     */
    private fun cleanupFilePlayback(filePath: String, contextToCleanup: FilePlaybackContext?, isError: Boolean, reason: String) {
        val context: FilePlaybackContext? = contextToCleanup ?: fileReaderMap.remove(filePath)

        context?.let {
            if (contextToCleanup != null) {
                fileReaderMap.remove(filePath, it)
            }

            it.decoder.close()

            L.d(TAG, "Cleaned up resources for $filePath. Reason: $reason")

            if (!it.isInterrupted) {
                if (isError) {
                    it.callback.onPlayError(39001, reason)
                } else {
                    audioPlayer.signalDataComplete()
                }
            }
        } ?: L.w(TAG, "cleanupFilePlayback: No context for $filePath. Reason: $reason")

        // The player is stopped only on an error and only while this path is still current;
        // stopPlayAudio has already cleared the path and stops the player itself.
        var shouldStopPlayer = false
        synchronized(playbackLock) {
            if (currentPlayingFilePath == filePath) {
                currentPlayingFilePath = null
                L.d(TAG, "Cleared currentPlayingFilePath: $filePath")
                shouldStopPlayer = isError
            }
        }
        if (shouldStopPlayer) {
            audioPlayer.stopPlay()
        }

        deleteFileIfNeeded(filePath, if (isError) "interrupted" else "completed")
    }

    /**
     * Explicit values win, then the cached ones, then the defaults. Example: sampleRate 24000 with
     * no channels, bitDepth or cache gives (24000, 1, 16), stores 24000 and 1, and leaves
     * mBitWidth unset.
     */
    internal fun getAudioTriple(audio: StreamAudio): Triple<Int, Int, Int> {
        val sampleRate = audio.sampleRate ?: mSampleRate ?: 16000
        val channel = audio.channels ?: mChannels ?: 1
        val bitWidth = audio.bitDepth ?: mBitWidth ?: 16
        if (audio.sampleRate != null) mSampleRate = sampleRate
        mChannels = channel
        if (audio.bitDepth != null) mBitWidth = bitWidth
        return Triple(sampleRate, channel, bitWidth)
    }

    /**
     * A new executor replaces one that is missing or shut down, for example after destroy.
     */
    private fun getOrCreateExecutor(): ExecutorService {
        val exec = fileReadExecutor
        if (exec == null || exec.isShutdown || exec.isTerminated) {
            return Executors.newSingleThreadExecutor { r ->
                Thread(r, "AudioStream-FileReader").apply { priority = Thread.NORM_PRIORITY }
            }.also { fileReadExecutor = it }
        }
        return exec
    }

    /**
     * Acts only when autoDelete is on, and the label records whether playback ended in error;
     * failures are logged and never thrown to the caller.
     */
    private fun deleteFileIfNeeded(filePath: String, reason: String) {
        if (!autoDelete) return
        try {
            val f = File(filePath)
            if (f.exists()) {
                L.i(TAG, "autoDelete[$reason]: file=$filePath size=${f.length()} deleted=${f.delete()}")
            } else {
                L.d(TAG, "autoDelete: file not found $filePath")
            }
        } catch (ex: Throwable) {
            L.e(TAG, "autoDelete failed for $filePath", ex)
        }
    }
}
