package com.calverex.sdk.aistream.audio

import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.common.utils.L
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Implementer of [IFileDecoder] specialized for decoding WAV audio files.
 *
 * @param readChunkSize The desired amount of raw data to read from the file in each I/O operation (bytes).
 */
class WavFileDecoder(private val readChunkSize: Int) : IFileDecoder {
    /** [RandomAccessFile] object for reading raw audio file data. */
    private lateinit var raf: RandomAccessFile

    /** Pointer to the last read position in the WAV file; starts right after the header. */
    private var lastPosition: Long = WAV_HEADER_SIZE

    // After a successful call to initialize(), these values will be populated.
    override var sampleRate = 0
    override var channels = 0
    override var bitWidth = 0

    override fun close() {
        try {
            raf.close()
        } catch (e: Exception) {
            L.e(TAG, "Error closing WAV file reader", e)
        }
    }

    @Throws(IOException::class)
    override fun decodeNextChunk(isStreamComplete: Boolean): ByteArray? {
        val fileSize = raf.channel.size()
        // The header is not fully written yet; no audio is returned until all 44 bytes exist.
        if (fileSize < WAV_HEADER_SIZE) {
            L.d(TAG, "WAV waiting for header data. Current length: $fileSize")
            return null
        }

        // Position starts at byte 44, so header bytes are never returned as audio.
        if (lastPosition >= fileSize) {
            if (isStreamComplete) return null // All data has been decoded.
            L.d(TAG, "WAV waiting for more data. Pos: $lastPosition, Len: $fileSize")
            return null // Wait for more data to be written.
        }

        // Move the file reading pointer to the last read position.
        raf.seek(lastPosition)

        // Example: readChunkSize 4096, file 3000 bytes, position 44 → reads 2956 bytes.
        val bytesToRead = (fileSize - lastPosition).coerceAtMost(readChunkSize.toLong()).toInt()

        val tempBuffer = ByteArray(bytesToRead)
        val bytesRead = raf.read(tempBuffer)

        if (bytesRead > 0) {
            // Update lastPosition for next read.
            lastPosition += bytesRead
            // lastPosition advances by the bytes actually read, so a short read skips nothing.
            return if (bytesRead == tempBuffer.size) tempBuffer else tempBuffer.copyOf(bytesRead)
        } else {
            return null
        }
    }

    @Throws(IOException::class)
    override fun initialize(filePath: String, audioInfo: StreamAudio, isStreamComplete: Boolean): Boolean {
        // Directly obtain audio parameters from [StreamAudio].
        val (sr, ch, bit) = StreamPlayManager.getAudioTriple(audioInfo)
        this.sampleRate = sr
        this.channels = ch
        this.bitWidth = bit

        raf = RandomAccessFile(filePath, "r")
        val fileSize = raf.channel.size()

        // Validate the file to ensure it at least contains a header.
        if (isStreamComplete && fileSize < WAV_HEADER_SIZE) {
            L.e(
                TAG,
                "Complete WAV file is too small: $fileSize bytes"
            )
            return false
        }
        return true
    }

    // Define tag constant for easier log filtering and debugging.
    companion object {
        private const val TAG = "ai_stream_AudioDecoder"

        /** Constant defining the byte size of the standard WAV file header. */
        private const val WAV_HEADER_SIZE = 44L
    }
}
