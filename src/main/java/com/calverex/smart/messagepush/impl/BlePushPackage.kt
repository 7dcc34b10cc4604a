/*
 * Decodes the first two bytes of an incoming frame into a command entry. The entry is keyed by a
 * category byte (value) and a sub-command byte (subValue).
 */
package com.calverex.smart.messagepush.impl

enum class BlePushPackage(var value: Byte, var subValue: Byte, var data: Byte) {

    PHONE(0x01.toByte(), 0x01.toByte(), 0x00.toByte()),


    MUSIC_PREVIOUS(0x02.toByte(), 0x01.toByte(), 0x00.toByte()),
    MUSIC_NEXT(0x02.toByte(), 0x02.toByte(), 0x00.toByte()),
    MUSIC_STOP(0x02.toByte(), 0x03.toByte(), 0x00.toByte()),
    MUSIC_PLAY(0x02.toByte(), 0x04.toByte(), 0x00.toByte()),

    //music
    MUSIC_PLAY_PAUSE(0x02.toByte(), 0x05.toByte(), 0x00.toByte()),
    MUSIC_PLAY_FOR_PHONE_SPEAKER(0x02.toByte(), 0x06.toByte(), 0x00.toByte()),
    MUSIC_PLAY_FOR_BT(0x02.toByte(), 0x07.toByte(), 0x00.toByte()),

    //volume
    VOLUME_UP(0x03.toByte(), 0x01.toByte(), 0x00.toByte()),
    VOLUME_DOWN(0x03.toByte(), 0x02.toByte(), 0x00.toByte());

    companion object {
        /**
         * Matches data[0] against value and data[1] against subValue, and ignores any later bytes.
         * Null input, or input shorter than two bytes, returns null. Example: [0x02, 0x05] yields
         * MUSIC_PLAY_PAUSE, while [0x02, 0x09] yields null.
         */
        fun getBleType(data: ByteArray?): BlePushPackage? {
            for (value in values()) {
                if (data != null && data.size >= 2) {
                    if (value.value == data[0] && value.subValue == data[1]) {
                        return value
                    }
                }
            }
            return null
        }
    }

}
