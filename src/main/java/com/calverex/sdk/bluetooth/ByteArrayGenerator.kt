package com.calverex.sdk.bluetooth

import java.security.SecureRandom

/** Random bytes that fill a packet's parameters where no data is written. */
class ByteArrayGenerator {
    private val random = SecureRandom()

    fun generate(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }
}
