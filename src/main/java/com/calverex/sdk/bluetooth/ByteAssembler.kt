package com.calverex.sdk.bluetooth

import java.io.ByteArrayOutputStream

/** Builds a packet from parts; build (or toByteArray) hands the bytes out and starts a new packet. */
class ByteAssembler {
    private val buffer = ByteArrayOutputStream()

    fun append(bytes: ByteArray?): ByteAssembler = apply { bytes?.let { buffer.write(it) } }

    fun append(byte: Byte): ByteAssembler = apply { buffer.write(byte.toInt()) }

    /** The low byte of value. */
    fun append(value: Int): ByteAssembler = append(value.toByte())

    /** Drops what was appended so far. */
    fun reset() = buffer.reset()

    fun build(): ByteArray = buffer.toByteArray().also { buffer.reset() }

    fun toByteArray(): ByteArray = build()
}
