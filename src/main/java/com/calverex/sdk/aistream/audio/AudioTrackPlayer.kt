/*
 * Singleton that buffers PCM bytes pushed by callers and feeds them to the native playback engine,
 * which pulls data through AudioTrackPlayerListener. The expected order is initPlayer, then
 * startPlayer, then repeated playAudioData, then signalDataComplete. When the listener finds the
 * queue empty after completion was signalled, it posts onPlayFinish. stopPlay ends the current
 * stream but leaves the engine running, while releasePlayer also stops the engine and forgets the
 * initialization. The queue, currentChunk and currentChunkOffset are shared with the listener on
 * the engine's thread, and every AudioPlayCallback call is posted to the main thread.
 */
package com.calverex.sdk.aistream.audio

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface
import com.calverex.smart.sdk.ThingBaseSdk
import java.util.concurrent.LinkedBlockingQueue

class AudioTrackPlayer private constructor() : IAudioPlayer {

    /**
     * Holds only chunks whose length is a multiple of four bytes. The listener takes them with
     * non-blocking poll calls.
     */
    internal val audioQueue = LinkedBlockingQueue<ByteArray>()
    /**
     * Keeps the trailing bytes that do not yet fill a four-byte unit, so at most three bytes. They
     * are put in front of the data of the next playAudioData call.
     */
    private val bufferCache = mutableListOf<Byte>()
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Tracks whether the native engine was started. The isPlayStarted() method reports
     * isAcceptingData instead, which marks an active stream session.
     */
    @Volatile private var isPlayStarted = false

    @Volatile private var isAcceptingData = false

    @Volatile private var playerInitialized = false

    /**
     * The listener writes these when it refills the chunk. Setting currentChunk to null makes the
     * listener poll again and reset the offset to 0.
     */
    internal var currentChunk: ByteArray? = null
    internal var currentChunkOffset = 0

    /**
     * Set by signalDataComplete. When the listener finds the queue empty and this flag is true, it
     * posts onPlayFinish.
     */
    @Volatile
    internal var isDataComplete = false
    private var playCallback: AudioPlayCallback? = null

    /**
     * These are cached only after a successful engine init, so initPlayer can detect a change of
     * parameters. resetPlayerState sets them back to 0.
     */
    private var initializedSampleRate: Int = 0

    private var initializedChannel: Int = 0

    private var initializedBitWidth: Int = 0

    /**
     * Looked up from AudioDetectManager on each access, so it can be null at any call.
     */
    private val playManager: ThingVoiceDetectorInterface?
        get() = AudioDetectManager.getInstance().currentVADManager

    private val playerListener = AudioTrackPlayerListener(this)

    private fun onPlayStarted() {
        mainHandler.post { playCallback?.onPlayStart() }
    }

    /**
     * The isAcceptingData guard makes the finish callback fire once per session, even though the
     * listener posts this on every empty pull after completion. The callback is captured before
     * posting. The field is cleared only if it is still that same callback, so a callback set in
     * the meantime for the next stream is kept.
     */
    internal fun onPlayFinish() {
        if (isAcceptingData) {
            L.i(TAG, "onPlayFinish() called for the current stream.")
            isAcceptingData = false
            isDataComplete = false
            val finishedCallback = playCallback
            mainHandler.post {
                finishedCallback?.onPlayFinish()
                if (playCallback === finishedCallback) playCallback = null
            }
        }
    }

    /**
     * Unlike onPlayFinish, this clears whatever callback is current when the post runs.
     */
    private fun onPlayError(code: Int, message: String) {
        L.e(TAG, "onPlayError() - code: $code, message: $message")
        mainHandler.post {
            playCallback?.onPlayError(code, message)
            playCallback = null
        }
    }

    override fun initPlayer(
        sampleRate: Int,
        channel: Int,
        bitWidth: Int,
        callback: AudioDetectManager.InitEngineCallback
    ) {
        L.i(
            TAG,
            "initPlayer called with SampleRate: $sampleRate, Channels: $channel, BitWidth: $bitWidth"
        )

        // Reinitialize if the audio parameters changed.
        if (playerInitialized && (sampleRate != initializedSampleRate || channel != initializedChannel || bitWidth != initializedBitWidth)) {
            L.i(TAG, "Audio params changed, need to reinitialize. Old: ($initializedSampleRate, $initializedChannel, $initializedBitWidth), New: ($sampleRate, $channel, $bitWidth)")
            releasePlayer() // 参数不同，必须释放后重建
        }

        if (playerInitialized) {
            L.i(TAG, "Player already initialized with same params.")
            callback.onInitSuccess()
            return
        }


        // playerInitialized and the cached parameters change only inside these callbacks, so they
        // reflect the engine's last reported result.
        AudioDetectManager.getInstance().initPlayer(
            channel,
            sampleRate,
            object : AudioDetectManager.InitEngineCallback {
                override fun onInitSuccess() {
                    playerInitialized = true

                    // 缓存新的参数
                    initializedSampleRate = sampleRate
                    initializedChannel = channel
                    initializedBitWidth = bitWidth

                    L.i(TAG, "Player engine initialized successfully.")
                    callback.onInitSuccess()
                }

                override fun onInitFailed(error: String) {
                    playerInitialized = false
                    L.e(TAG, "Player engine initialization failed: $error")
                    callback.onInitFailed(error)
                }
            })
    }

    override fun isPlayerInitialized(): Boolean = playerInitialized

    /**
     * Synchronized with playAudioData, stopPlay and releasePlayer, so buffers are not cleared
     * while a write is in progress.
     */
    @Synchronized
    override fun startPlayer(): Int {
        if (!isPlayerInitialized()) {
            L.e(TAG, "startPlayer() failed: player is not initialized.")
            return 31020
        }

        // 检查原生播放引擎是否已经启动。
        if (!isPlayStarted) {
            L.i(TAG, "Native player is not running. Starting it now.")
            val manager = playManager ?: run {
                L.e(TAG, "startPlayer() failed: playManager is null.")
                return 31020
            }

            try {
                manager.startPlayback(playerListener)
                // Set only after startPlayback returns without throwing, so a failed start is
                // tried again on the next call.
                isPlayStarted = true
                L.i(TAG, "Native player started successfully.")
            } catch (e: Exception) {
                L.e(TAG, "Error starting native player", e)
                return 31019
            }
        } else {
            L.i(TAG, "Native player already running. Ready to accept new data.")
        }


            // --- 清理工作 ---
            // 无论原生播放器是新启还是已在运行，都要为新的数据流清空所有缓冲区。
            // 这可以确保播放器始终从一个干净的状态开始接收新音频。
            audioQueue.clear()
            bufferCache.clear()
            currentChunk = null
            isDataComplete = false
            // Opens the session, which lets playAudioData queue data and lets onPlayFinish fire
            // again.
            isAcceptingData = true
            onPlayStarted()
            return 0
    }

    @Synchronized
    override fun playAudioData(data: ByteArray): Int {

        if (!isPlayerInitialized()) {
            L.e(TAG, "playAudioData() failed: player is not initialized.")
            return 31020
        }
        // Data that arrives before startPlayer or after the session finished is dropped, yet the
        // call still reports 0.
        if (!isAcceptingData) {
            L.w(TAG, "Player is not in an active stream session. Ignoring playAudioData call.")
            return 0
        }
        return try {
            // An empty array returns before the cache is touched, so cached bytes stay for the
            // next call.
            if (data.isEmpty()) return 31021

            // Combine cached data with new data
            val dataToProcess = if (bufferCache.isNotEmpty()) {
                // For example, 2 cached bytes and 7 new bytes give a 9-byte array, with the cached
                // bytes first.
                ByteArray(bufferCache.size + data.size).apply {
                    bufferCache.toByteArray().copyInto(this, 0)
                    data.copyInto(this, bufferCache.size)
                }.also {
                    bufferCache.clear()
                }
            } else {
                data
            }

            // Align to a four-byte boundary by caching the trailing bytes if necessary
            val remainderBytes = dataToProcess.size % 4
            // For 9 bytes, remainderBytes is 1 and processableSize is 8, so 8 bytes are queued and
            // 1 byte is cached. For 3 bytes, processableSize is 0 and all of them are cached.
            val processableSize = dataToProcess.size - remainderBytes
            val alignedData = if (processableSize == 0) {
                // Not enough data to form a four-byte unit, cache it all
                bufferCache.addAll(dataToProcess.toList())
                ByteArray(0)
            } else if (remainderBytes != 0) {
                // There is a remainder, cache it and process the rest
                val remainder = dataToProcess.size - remainderBytes
                bufferCache.addAll(dataToProcess.drop(remainder))
                dataToProcess.copyOfRange(0, remainder)
            } else {
                // The data is perfectly four-byte aligned
                dataToProcess.copyOfRange(0, processableSize)
            }

            // Empty arrays are never queued, so the listener only takes chunks that have data.
            if (alignedData.isNotEmpty()) {
                audioQueue.offer(alignedData)
            }
            0
        } catch (e: Exception) {
            L.e(TAG, "Error adding audio data to queue", e)
            31021
        }
    }

    /**
     * A soft stop: the engine keeps running and stays initialized, so the listener keeps pulling
     * and fills the output with silence. onPlayFinish fires the callback only if a session was
     * active.
     */
    @Synchronized
    override fun stopPlay(): Int {
        L.i(TAG, "stopPlay() called (Soft Stop). Clearing data queue and finishing the stream.")
        audioQueue.clear()
        bufferCache.clear()
        currentChunk = null
        onPlayFinish()
        return 0
    }

    /**
     * onPlayFinish has to run before resetPlayerState, because that reset clears isAcceptingData
     * and would suppress the finish callback.
     */
    @Synchronized
    override fun releasePlayer() {
        L.i(
            TAG,
            "releasePlayer() called (Hard Stop). Stopping native player and releasing all resources."
        )

        // 2. 停止原生的播放引擎。
        if (isPlayStarted) {
            playManager?.stopPlayback()
        }
        // Runs even when playback was never started.
        AudioDetectManager.getInstance().destroyDetector()
        // 3. 清理所有状态标志位和缓冲区。

        onPlayFinish()
        resetPlayerState()

        // 4. 重置初始化状态，以便下次调用 initPlayer 时可以重新初始化。
        playerInitialized = false
    }

    /**
     * Not synchronized and only sets the flag. The finish happens later, once the listener has
     * drained the queue and the current chunk.
     */
    override fun signalDataComplete() {
        L.d(
            TAG,
            "signalDataComplete() called. No more data will be added. Will finish after queue is empty."
        )
        isDataComplete = true
    }

    /**
     * The stored callback is cleared after a finish or an error, so each stream needs its own call
     * here.
     */
    override fun setPlayCallback(callback: AudioPlayCallback) {
        this.playCallback = callback
    }

    private fun resetPlayerState() {
        isPlayStarted = false

        isAcceptingData = false
        isDataComplete = false
        audioQueue.clear()
        bufferCache.clear()
        currentChunk = null
        currentChunkOffset = 0

        initializedSampleRate = 0
        initializedChannel = 0
        initializedBitWidth = 0
        L.d(TAG, "Player state has been reset.")
    }

    override fun isPlayStarted(): Boolean {
        // Reports whether a stream session is accepting data, not whether the native engine is
        // running.
        return this.isAcceptingData
    }

    companion object {
        @Volatile
        private var instance: AudioTrackPlayer? = null

        @JvmStatic
        fun getInstance(): AudioTrackPlayer {
            return instance ?: synchronized(this) {
                instance ?: AudioTrackPlayer().also { instance = it }
            }
        }

        private fun resetAudioRoute() {
            val context = ThingBaseSdk.getApplication() ?: return
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.mode = AudioManager.MODE_NORMAL
        }

        private const val TAG = "ai_stream_AudioTrackPlayer"
    }
}
