package com.calverex.sdk.device

import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import org.json.JSONObject

/**
 * Builds the NDEF message that provisions a device's tag: a URI record (base URL with the query
 * parameters pv, at, st and cc, cc being JSON that names the device) and an Android application
 * record for the app's package. [NfcIntentParser] reads it back.
 */
object NdefDataGenerator {
    fun createNdefMessage(
        packageName: String,
        baseUrl: String,
        deviceId: String,
        protocolVersion: Int,
        actionType: Int,
        subType: Int
    ): NdefMessage {
        val cc = JSONObject().put("deviceId", deviceId).toString()
        val uri = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("pv", protocolVersion.toString())
            .appendQueryParameter("at", actionType.toString())
            .appendQueryParameter("st", subType.toString())
            .appendQueryParameter("cc", cc)
            .build()
        return NdefMessage(NdefRecord.createUri(uri), NdefRecord.createApplicationRecord(packageName))
    }

    fun toBytes(message: NdefMessage): ByteArray = message.toByteArray()
}
