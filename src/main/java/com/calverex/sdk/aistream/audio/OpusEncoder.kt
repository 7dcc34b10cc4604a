package com.calverex.sdk.aistream.audio

import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.opus.utils.OpusUtils
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Wraps one native Opus encoder handle; 0 means no encoder. Every handle change and encode runs
 * under lock.
 */
internal class OpusEncoder {

    // Encoding configuration
    private var encoderHandle: Long = 0L

    private var sampleRate: Int = 16000

    private var bitrate: Int = 48000

    private var channels: Int = 1

    private var frameDuration: Int = OPUS_FRAME_DURATION_MS

    private var isEnabled: Boolean = false

    // Thread safety
    private val lock = ReentrantLock()

    // Reusable buffers
    private val outputStream = ByteArrayOutputStream(4096)

    private val encodedBuffer = ByteArray(4000)

    /**
     * Initializes the Opus encoder.
     *
     * @param sampleRate Input sample rate (e.g., 16000)
     * @param channels Number of channels (e.g., 1 for mono)
     * @param bitrate Target bitrate in bps (e.g., 48000)
     * @param frameDuration Frame duration in ms (default: 100ms, rounded to a multiple of 20 within 40..120)
     * @return true if initialization successful
     */
    fun init(
        sampleRate: Int,
        channels: Int,
        bitrate: Int,
        frameDuration: Int = OPUS_FRAME_DURATION_MS
    ): Boolean = lock.withLock {
        // Validate and normalize frame duration to valid Opus values (40/60/80/100/120ms)
        val normalizedFrameDuration =
            ((frameDuration + FRAME_DURATION_ALIGNMENT / 2) / FRAME_DURATION_ALIGNMENT * FRAME_DURATION_ALIGNMENT)
                .coerceIn(FRAME_DURATION_MIN, FRAME_DURATION_MAX)

        // Rounds to the nearest multiple of 20 (half up), then clamps to 40..120: 90 → 100, 110 →
        // 120, 10 → 20 → 40, 150 → 160 → 120. A warning is logged only when the value changed.
        if (normalizedFrameDuration != frameDuration) {
            L.w(TAG, "Frame duration $frameDuration normalized to $normalizedFrameDuration ms")
        }

        L.i(TAG, "Initializing Opus encoder: sampleRate=$sampleRate, channels=$channels, bitrate=$bitrate, frameDuration=$normalizedFrameDuration")

        try {
            // Destroy existing encoder if any
            if (encoderHandle != 0L) {
                // Release the previous native encoder so calling init again does not leak it. If
                // creation then throws, the catch sets the handle to 0.
                OpusUtils.instant.destroyEncoder(encoderHandle)
            }

            this.sampleRate = sampleRate
            this.channels = channels
            this.bitrate = bitrate
            this.frameDuration = normalizedFrameDuration
            outputStream.reset()

            encoderHandle = OpusUtils.instant.createEncoderRate(
                sampleRate,
                channels,
                bitrate,
                DEFAULT_COMPLEXITY,
                OPUS_APPLICATION_VOIP
            )

            // A zero handle means native creation failed, and encoding stays disabled.
            isEnabled = encoderHandle != 0L
        } catch (e: Throwable) {
            L.e(TAG, "Failed to initialize Opus encoder: ${e.message}")
            isEnabled = false
            encoderHandle = 0L
        }

        isEnabled
    }

    /**
     * Destroys the encoder and releases native resources.
     */
    fun destroy() = lock.withLock {
        try {
            if (encoderHandle != 0L) {
                OpusUtils.instant.destroyEncoder(encoderHandle)
                L.d(TAG, "Opus encoder destroyed")
            }
        } catch (e: Throwable) {
            L.e(TAG, "Failed to destroy Opus encoder: ${e.message}")
        } finally {
            encoderHandle = 0L
            isEnabled = false
            // Runs even if the native destroy throws, so the same handle is never destroyed twice.
            outputStream.reset()
        }
    }

    /**
     * Encodes PCM data to Opus format and wraps it in a [StreamAudio] object.
     *
     * This method handles the PCM-to-Short conversion and encoding in one step,
     * returning a fully configured StreamAudio ready for transmission.
     *
     * @param pcmData PCM audio data in ByteArray format (16-bit little-endian)
     * @param length The actual length of valid data in pcmData
     * @return StreamAudio with Opus-encoded payload, or null if encoding failed
     */
    fun encodeToStreamAudio(pcmData: ByteArray, length: Int): StreamAudio? {
        // Cheap check without the lock. The handle is checked again under the lock because
        // destroy() may have run in between.
        if (!isEnabled) return null

        return lock.withLock {
            if (encoderHandle == 0L) return@withLock null

            try {
                // Example: 16000 Hz × 100 ms / 1000 = 1600 samples × 1 channel = 1600 shorts, so
                // 3200 bytes per frame.
                val samplesPerFrame = (sampleRate * frameDuration / 1000) * channels
                val frameByteSize = samplesPerFrame * 2 // 16-bit = 2 bytes per sample

                // Only whole frames are encoded. Trailing bytes are dropped, not carried over:
                // 7000 bytes at 3200 per frame gives 2 frames and drops 600 bytes.
                val frameCount = length / frameByteSize
                if (frameCount == 0) {
                    L.w(TAG, "Data too short for ${frameDuration}ms frame. Len: $length, Req: $frameByteSize")
                    return@withLock null
                }

                // Convert ByteArray to ShortArray directly
                val shortSize = length / 2
                val shortData = ShortArray(shortSize)
                // An odd length leaves the last byte unused. A length larger than pcmData throws,
                // and the catch turns that into null.
                ByteBuffer.wrap(pcmData, 0, length)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .get(shortData)

                outputStream.reset()

                for (i in 0 until frameCount) {
                    // Extract frame from shorts directly
                    val startIdx = i * samplesPerFrame
                    val endIdx = startIdx + samplesPerFrame
                    val frameShorts = shortData.copyOfRange(startIdx, endIdx)

                    // encodedBuffer is reused for every frame, so each result is copied into
                    // outputStream before the next encode.
                    val encodedLen = OpusUtils.instant.encode(
                        encoderHandle,
                        frameShorts,
                        0,
                        encodedBuffer
                    )

                    // A failed frame is logged and skipped; later frames are still encoded.
                    if (encodedLen > 0) {
                        outputStream.write(encodedBuffer, 0, encodedLen)
                    } else {
                        L.e(TAG, "Opus encode failed at frame $i, code: $encodedLen")
                    }
                }

                val opusPayload = outputStream.toByteArray()
                // Empty only when every frame failed.
                if (opusPayload.isEmpty()) return@withLock null

                StreamAudio().apply {
                    payload = opusPayload
                    streamFlag = 2
                    bitDepth = 16
                    this.channels = this@OpusEncoder.channels
                    codecType = 111 // Opus
                    this.sampleRate = this@OpusEncoder.sampleRate
                    this.bitrate = this@OpusEncoder.bitrate
                    this.frameDuration = this@OpusEncoder.frameDuration
                    // Average bytes per frame, counting failed frames too: 3 frames totalling 450
                    // bytes gives 150.
                    frameSize = opusPayload.size / frameCount
                }
            } catch (e: Throwable) {
                L.e(TAG, "Opus encode error: ${e.message}")
                null
            }
        }
    }

    /**
     * Returns whether Opus encoding is currently enabled.
     */
    fun isOpusEnabled(): Boolean = isEnabled && encoderHandle != 0L

    companion object {
        private const val TAG = "ai_stream_OpusEncoder"

        // Frame duration constraints (must be multiples of 20ms, max 120ms)
        private const val FRAME_DURATION_MIN = 40
        private const val FRAME_DURATION_MAX = 120
        private const val FRAME_DURATION_ALIGNMENT = 20

        /**
         * Default Opus frame duration in milliseconds.
         */
        const val OPUS_FRAME_DURATION_MS = 100

        private const val DEFAULT_COMPLEXITY = 5

        private const val OPUS_APPLICATION_VOIP = 2048

        /**
         * Helper to build a standard StreamAudio wrapper for PCM data.
         */
        fun buildPcmStreamAudio(pcmData: ByteArray, length: Int, sampleRate: Int, channels: Int): StreamAudio {
            // When length covers the whole array, the caller's array becomes the payload without a
            // copy.
            val payload = if (pcmData.size == length) pcmData else pcmData.copyOf(length)
            return StreamAudio().apply {
                this.payload = payload
                streamFlag = 2
                bitDepth = 16
                this.channels = channels
                codecType = 101 // PCM
                this.sampleRate = sampleRate
            }
        }
    }
}
