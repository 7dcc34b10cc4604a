/*
 * Records PCM audio into a WAV file in an "ai-stream" folder of the external cache, or of the
 * internal cache when there is none. createWavFile writes the 44-byte header with placeholder
 * sizes and keeps the file open; writeAudioData appends raw samples and counts them; closeWavFile
 * patches both size fields from that count and closes the file. Calls must come in that order, and
 * writes made while no file is open are dropped.
 */
package com.calverex.sdk.aistream.helper

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/** Writes recorded PCM into a WAV file in the app's cache; the header's sizes are set on close. */
class WavFileUtils {
    private var file: File? = null
    private var raf: RandomAccessFile? = null
    private var dataLength = 0L

    @Throws(IOException::class)
    fun createWavFile(context: Context, fileName: String, sampleRate: Int, channels: Int, bitsPerSample: Int) {
        val dir = File(context.externalCacheDir ?: context.cacheDir, "ai-stream")
        dir.mkdirs()
        val target = File(dir, fileName)
        val out = RandomAccessFile(target, "rw")
        // Truncating makes a file left under the same name start over instead of keeping old audio
        // past the new header.
        out.setLength(0)
        // For 16000 Hz, 1 channel and 16 bits this is 32000 bytes a second, and the block align
        // written below is 2 bytes.
        val byteRate = sampleRate * channels * bitsPerSample / 8
        out.writeBytes("RIFF")
        // RandomAccessFile writes big-endian, so each number is byte-reversed into the
        // little-endian order WAV uses; 36 is the RIFF size when the data chunk is empty.
        out.writeInt(Integer.reverseBytes(36))
        out.writeBytes("WAVEfmt ")
        out.writeInt(Integer.reverseBytes(16))
        out.writeShort(java.lang.Short.reverseBytes(1.toShort()).toInt())
        out.writeShort(java.lang.Short.reverseBytes(channels.toShort()).toInt())
        out.writeInt(Integer.reverseBytes(sampleRate))
        out.writeInt(Integer.reverseBytes(byteRate))
        out.writeShort(java.lang.Short.reverseBytes((channels * bitsPerSample / 8).toShort()).toInt())
        out.writeShort(java.lang.Short.reverseBytes(bitsPerSample.toShort()).toInt())
        out.writeBytes("data")
        // The data size starts at 0, so a file closed without audio is still a valid empty WAV.
        out.writeInt(0)
        file = target
        raf = out
        dataLength = 0
    }

    @Synchronized
    fun writeAudioData(data: ByteArray, length: Int) {
        val out = raf ?: return
        out.write(data, 0, length)
        dataLength += length
    }

    /** Completes the header and closes the file; its path, or null when none was open. */
    @Synchronized
    fun closeWavFile(): String? {
        val out = raf ?: return null
        // Offsets 4 and 40 are the RIFF size and data size fields; 32000 bytes of audio give 32036
        // and 32000.
        out.seek(4)
        out.writeInt(Integer.reverseBytes((36 + dataLength).toInt()))
        out.seek(40)
        out.writeInt(Integer.reverseBytes(dataLength.toInt()))
        out.close()
        raf = null
        return file?.absolutePath
    }
}
