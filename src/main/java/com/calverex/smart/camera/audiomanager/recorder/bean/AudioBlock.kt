package com.calverex.smart.camera.audiomanager.recorder.bean

import kotlin.math.abs

/** One buffer of recorded 16-bit little-endian PCM. */
class AudioBlock(val bytes: ByteArray) {
    /** The loudest sample's magnitude (0..32768). */
    fun maxAmplitude(): Int {
        var max = 0
        var i = 0
        while (i + 1 < bytes.size) {
            val sample = (bytes[i].toInt() and 0xFF) or (bytes[i + 1].toInt() shl 8)
            max = maxOf(max, abs(sample.toShort().toInt()))
            i += 2
        }
        return max
    }
}
