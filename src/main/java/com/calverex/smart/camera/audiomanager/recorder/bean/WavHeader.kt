/*
 * Builds the 44-byte header that turns raw PCM into a WAV file, taking the format from the
 * recorder config.
 */
package com.calverex.smart.camera.audiomanager.recorder.bean

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The 44-byte RIFF/WAVE header of a PCM file of fileLength bytes recorded with config. */
class WavHeader(private val config: AudioRecordConfig, private val fileLength: Long) {
    fun toBytes(): ByteArray {
        val channels = config.channelCount
        val bits = config.bitsPerSample
        // E.g. 16 kHz mono 16-bit: 16000 × 1 × 16 / 8 = 32000 bytes per second.
        val byteRate = config.samplingRate * channels * bits / 8
        // fileLength counts the header too, e.g. 32044 gives 32000 data bytes; a shorter file is
        // clamped to 0.
        val dataLength = (fileLength - HEADER_SIZE).coerceAtLeast(0).toInt()
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(dataLength + HEADER_SIZE - 8).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort())
            .putInt(config.samplingRate).putInt(byteRate).putShort((channels * bits / 8).toShort()).putShort(bits.toShort())
            .put("data".toByteArray()).putInt(dataLength)
            .array()
    }

    companion object {
        const val HEADER_SIZE = 44
    }
}
