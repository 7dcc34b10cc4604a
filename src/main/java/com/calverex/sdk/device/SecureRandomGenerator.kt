/*
 * Default fills a new array of the asked size from one shared SecureRandom. Size 0 gives an empty
 * array, and a negative size throws IllegalArgumentException.
 */
package com.calverex.sdk.device

import java.security.SecureRandom

/** Random bytes for NFC card keys. */
interface SecureRandomGenerator {
    fun generate(size: Int): ByteArray

    object Default : SecureRandomGenerator {
        private val random = SecureRandom()

        override fun generate(size: Int): ByteArray {
            require(size >= 0) { "size must not be negative: $size" }
            return ByteArray(size).also { random.nextBytes(it) }
        }
    }
}
