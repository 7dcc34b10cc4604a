package com.calverex.smart.messagepush.utils

import com.calverex.smart.messagepush.impl.AppPackage

/**
 * The frames of the bracelet's transfer channel. A notice is [app byte][phone length][phone][text],
 * a track [MusicNew byte][playing 0/1][title length][title][album], all text in UTF-8.
 */
object FormatUtils {
    fun bytesToHexString(bytes: ByteArray?, separator: String): String =
        bytes?.joinToString(separator) { String.format("%02x", it) } ?: ""

    fun parseNotice(content: String, appPackage: AppPackage, phone: String): ByteArray {
        val phoneBytes = phone.toByteArray(Charsets.UTF_8)
        return byteArrayOf(appPackage.value, phoneBytes.size.toByte()) + phoneBytes + content.toByteArray(Charsets.UTF_8)
    }

    fun parseMusic(isMusicActive: Int, title: String, child: String): ByteArray {
        val titleBytes = title.toByteArray(Charsets.UTF_8)
        return byteArrayOf(AppPackage.MusicNew.value, isMusicActive.toByte(), titleBytes.size.toByte()) +
            titleBytes + child.toByteArray(Charsets.UTF_8)
    }

    /**
     * The bracelet's notification_push value holds one flag a kind of message, indexed by the app's
     * type: "1" at that place means the user wants that app's messages on the bracelet.
     */
    fun isAppPackageMessage(appPackage: AppPackage, message: String): Boolean =
        message.getOrNull(appPackage.type) == '1'
}
