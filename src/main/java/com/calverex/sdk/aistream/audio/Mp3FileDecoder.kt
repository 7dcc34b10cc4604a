package com.calverex.sdk.aistream.audio

import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.mp3codec.ThingMP3CodecManager
import com.calverex.smart.mp3codec.api.ThingMP3DecoderInterface
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Implementer of [IFileDecoder] specialized for decoding MP3 audio files.
 *
 * Its core responsibility is to use the MP3 decoder to turn chunks of MP3 data
 * read from a [RandomAccessFile] into PCM data.
 *
 * @param readChunkSize The desired amount of raw MP3 data to read from the file in each I/O operation (bytes).
 */
class Mp3FileDecoder(private val readChunkSize: Int) : IFileDecoder {
    /** [RandomAccessFile] object for reading raw MP3 file data. */
    private lateinit var raf: RandomAccessFile

    /** Handle to the native MP3 decoder instance. */
    private lateinit var mp3Decoder: ThingMP3DecoderInterface

    /** Reusable byte array as read buffer for reading MP3 data from [raf] (reduces GC). */
    private val tempReadBuffer: ByteArray = ByteArray(readChunkSize)

    /** Flag indicating whether the native decoder has been initialized. */
    private var isDecoderInitialized = false

    /** Pointer to the last read position in the MP3 file. */
    private var lastPosition: Long = 0

    // Default audio format attributes for MP3 files.
    // These are overwritten by initialize().
    override var sampleRate = 16000
    override var channels = 1
    override var bitWidth = 16

    /**
     * raf is lateinit, so closing before initialize() throws; the catch absorbs that and the
     * decoder is still destroyed when it was set up.
     */
    override fun close() {
        try {
            raf.close()
        } catch (e: Exception) {
            L.e(TAG, "Error closing MP3 file reader", e)
        }
        // Only destroy the native decoder after its initialize() returned 0; a failed or skipped
        // init leaves nothing to release.
        if (isDecoderInitialized) {
            try {
                mp3Decoder.destroy()
            } catch (e: Exception) {
                L.e(TAG, "Error destroying MP3 decoder", e)
            }
        }
    }

    @Throws(IOException::class)
    override fun decodeNextChunk(isStreamComplete: Boolean): ByteArray? {
        val fileLength = raf.channel.size()
        L.d(TAG, "decodeNextChunk fileLength=$fileLength lastPosition=$lastPosition isStreamComplete=$isStreamComplete")
        // Everything written so far has already been read.
        if (lastPosition >= fileLength) {
            // End of stream and "waiting for data" both return null; the caller tells them apart
            // by its own isStreamComplete.
            if (isStreamComplete) return null // End of stream.
            L.d(TAG, "PCM waiting for more data. Pos: $lastPosition, Len: $fileLength")
            return null
        }
        // Keep reading chunks until the decoder yields PCM data.
        while (lastPosition < fileLength) {
            // Recomputed from the live size, but capped at readChunkSize so it always fits
            // tempReadBuffer.
            val chunkSize = (raf.channel.size() - lastPosition).coerceAtMost(readChunkSize.toLong()).toInt()
            raf.seek(lastPosition)
            val bytesRead = raf.read(tempReadBuffer, 0, chunkSize)
            if (bytesRead > 0) {
                lastPosition += bytesRead
                // A full read passes the shared buffer as is; a short tail passes a trimmed copy,
                // e.g. 1000 of 4096 bytes.
                val dataToDecode = if (bytesRead == chunkSize) tempReadBuffer else tempReadBuffer.copyOf(bytesRead)
                val decodeResult = mp3Decoder.decodeData(dataToDecode, bytesRead)
                if (decodeResult != null && decodeResult.packetData != null) {
                    return decodeResult.packetData
                } else {
                    L.d(TAG, "MP3 decode returned null result")
                    // If decoding failed, continue reading data instead of returning null directly.
                }
            }
        }
        // All bytes up to the size snapshot were fed without producing PCM; lastPosition has
        // advanced past them.
        return null
    }

    override fun initialize(
        filePath: String,
        audioInfo: StreamAudio,
        isStreamComplete: Boolean
    ): Boolean {
        try {
            raf = RandomAccessFile(filePath, "r")
            mp3Decoder = ThingMP3CodecManager.createMP3Decoder()
            if (mp3Decoder.initialize() != 0) {
                L.e(TAG, "Failed to initialize ThingMP3Decoder")
                return false
            }
            val (sr, ch, bit) = StreamPlayManager.getAudioTriple(audioInfo)
            sampleRate = sr
            channels = ch
            bitWidth = bit
            isDecoderInitialized = true
            // Reset so a reinitialized decoder starts reading from the first byte.
            lastPosition = 0
            return true
        } catch (e: Exception) {
            L.e(TAG, "Failed to initialize Mp3FileDecoder", e)
            return false
        }
    }

    companion object {
        private const val TAG = "ai_stream_MP3Decoder"

        /**
         * Runs once when the companion loads, before any decoder is created.
         */
        init {
            ThingMP3CodecManager.init()
        }
    }
}
