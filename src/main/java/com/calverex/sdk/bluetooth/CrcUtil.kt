package com.calverex.sdk.bluetooth

/** The check byte of a BLE mesh frame: CRC-8 (polynomial 0x07, start 0), 0..255. */
object CrcUtil {
    @JvmStatic
    fun calcCrc(bytes: ByteArray): Int {
        var crc = 0
        for (b in bytes) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1
            }
            crc = crc and 0xFF
        }
        return crc
    }
}
