/*
 * Checks an NFC intent step by step and throws NfcParseException with a distinct code at the first
 * failing step. The steps are, in order: the intent action, the presence of records, the app's
 * package, the URI, the pv, at, st and cc parameters, and whether cc is JSON. On success it
 * returns the URI, pv as text, at and st as numbers, and cc decoded by action type.
 */
package com.calverex.sdk.device

import android.content.Intent
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import com.calverex.smart.sdk.nfclib_api.bean.CcData
import com.calverex.smart.sdk.nfclib_api.bean.ParsedNfcData
import com.calverex.smart.sdk.nfclib_api.exception.NfcParseException
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a tag's NDEF intent as [NdefDataGenerator] writes it. Action type 1 is a device control
 * action, whose cc JSON gives [CcData.ControlActionData]; any other type keeps cc as
 * [CcData.Unknown].
 */
object NfcIntentParser {
    private const val ACTION_TYPE_CONTROL = 1
    /**
     * Tag and tech dispatches are accepted too, and are then read through the same NDEF extra.
     */
    private val nfcActions = setOf(
        NfcAdapter.ACTION_NDEF_DISCOVERED, NfcAdapter.ACTION_TECH_DISCOVERED, NfcAdapter.ACTION_TAG_DISCOVERED
    )

    @Throws(NfcParseException::class)
    fun parse(intent: Intent, appPackageName: String): ParsedNfcData {
        if (intent.action !in nfcActions) {
            throw NfcParseException(NfcParseException.ERROR_CODE_INTENT_INVALID, "Not an NFC intent: ${intent.action}")
        }
        // Records of every message are joined in order; a missing extra counts as no records.
        val records = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES).orEmpty()
            .filterIsInstance<NdefMessage>()
            .flatMap { it.records.asList() }
        if (records.isEmpty()) {
            throw NfcParseException(NfcParseException.ERROR_CODE_NDEF_EMPTY, "The tag holds no NDEF records")
        }
        val appRecord = records.firstOrNull {
            it.tnf == NdefRecord.TNF_EXTERNAL_TYPE && String(it.type, Charsets.US_ASCII) == "android.com:pkg"
        }
        // A tag without an application record passes, but one naming another package is rejected.
        if (appRecord != null && String(appRecord.payload, Charsets.US_ASCII) != appPackageName) {
            throw NfcParseException(NfcParseException.ERROR_CODE_NO_MATCHING_APP, "The tag is for another app")
        }
        // The first record that converts to a URI is used, so any later URI records are ignored.
        val uri: Uri = records.firstNotNullOfOrNull { it.toUri() }
            ?: throw NfcParseException(NfcParseException.ERROR_CODE_URI_MISSING, "The tag holds no URI")
        val pv = uri.getQueryParameter("pv")
            ?: throw NfcParseException(NfcParseException.ERROR_CODE_PARAM_MISSING_PV, "Missing pv")
        // A value that is not an integer fails like a missing one, so at=x gives the missing-at
        // error.
        val at = uri.getQueryParameter("at")?.toIntOrNull()
            ?: throw NfcParseException(NfcParseException.ERROR_CODE_PARAM_MISSING_AT, "Missing at")
        val st = uri.getQueryParameter("st")?.toIntOrNull()
            ?: throw NfcParseException(NfcParseException.ERROR_CODE_PARAM_MISSING_ST, "Missing st")
        val cc = uri.getQueryParameter("cc")
            ?: throw NfcParseException(NfcParseException.ERROR_CODE_PARAM_MISSING_CC, "Missing cc")
        val json = try {
            JSONObject(cc)
        } catch (e: JSONException) {
            throw NfcParseException(NfcParseException.ERROR_CODE_PARAM_INVALID_CC, "Invalid cc: ${e.message}")
        }
        val ccData = if (at == ACTION_TYPE_CONTROL) {
            CcData.ControlActionData(
                json.optStringOrNull("deviceId"), json.optStringOrNull("pid"), json.optStringOrNull("uuid"),
                json.optStringOrNull("randomBytes"), json.optIntOrNull("status"), json.optIntOrNull("version")
            )
        } else {
            CcData.Unknown(cc)
        }
        return ParsedNfcData(uri, pv, at, st, ccData)
    }

    /**
     * Absent keys and JSON null give null; other values come back as text, so 5 gives "5".
     */
    private fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

    /**
     * A present key whose value is not a number, or is JSON null, gives 0.
     */
    private fun JSONObject.optIntOrNull(key: String): Int? = if (has(key)) optInt(key) else null
}
