package com.calverex.sdk.aistream.audio

import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.common.utils.L
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Implementer of [IFileDecoder] for reading raw PCM audio files.
 *
 * @param readChunkSize The desired amount of raw data to read from the file in each I/O operation (bytes).
 */
class PcmFileDecoder(private val readChunkSize: Int) : IFileDecoder {
    /** [RandomAccessFile] object for reading raw audio file data. */
    private lateinit var raf: RandomAccessFile

    /** Pointer to the last read position in the PCM file. */
    private var lastPosition: Long = 0

    // After a successful call to initialize(), these values will be populated.
    override var sampleRate = 0
    override var channels = 0
    override var bitWidth = 0

    override fun close() {
        try {
            raf.close()
        } catch (e: Exception) {
            L.e("ai_stream_AudioDecoder", "Error closing PCM file reader", e)
        }
    }

    @Throws(IOException::class)
    override fun decodeNextChunk(isStreamComplete: Boolean): ByteArray? {
        val fileSize = raf.channel.size()

        // End of file and "more data pending" both return null; the caller decides using
        // isStreamComplete.
        if (lastPosition >= fileSize) {
            if (isStreamComplete) return null // All data has been decoded.
            L.d("ai_stream_AudioDecoder", "PCM waiting for more data. Pos: $lastPosition, Len: $fileSize")
            return null // Wait for more data to be written.
        }

        // Move the file reading pointer to the last read position.
        raf.seek(lastPosition)

        // Example: readChunkSize 4096, file 10000 bytes, position 8192 → reads 1808 bytes.
        val bytesToRead = (fileSize - lastPosition).coerceAtMost(readChunkSize.toLong()).toInt()

        val tempBuffer = ByteArray(bytesToRead)
        val bytesRead = raf.read(tempBuffer)

        if (bytesRead > 0) {
            // Update lastPosition for next read.
            lastPosition += bytesRead
            // lastPosition advances by the bytes actually read, so a short read skips nothing.
            return if (bytesRead == tempBuffer.size) tempBuffer else tempBuffer.copyOf(bytesRead)
        } else {
            // Nothing was read, so the position is unchanged and the next call retries from the
            // same offset.
            return null
        }
    }

    @Throws(FileNotFoundException::class)
    override fun initialize(filePath: String, audioInfo: StreamAudio, isStreamComplete: Boolean): Boolean {
        // Directly obtain audio parameters from [StreamAudio].
        val (sr, ch, bit) = StreamPlayManager.getAudioTriple(audioInfo)
        this.sampleRate = sr
        this.channels = ch
        this.bitWidth = bit

        // The file may still be growing; its size is read again on every decodeNextChunk call.
        raf = RandomAccessFile(filePath, "r")
        return true
    }
}
