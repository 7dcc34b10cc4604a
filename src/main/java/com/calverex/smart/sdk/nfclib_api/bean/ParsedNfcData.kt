package com.calverex.smart.sdk.nfclib_api.bean

import android.net.Uri

/**
 * A data class that encapsulates the result of a successful NFC tag parsing operation.
 * It combines the overall parsing results (protocol version, action type, subtype)
 * with the structured data extracted from the URI payload (the CcData object).
 *
 * @property uri The original URI from which the data was parsed.
 * @property protocolVersion The protocol version identified from the tag.
 * @property actionType The action type identified from the tag.
 * @property subType The subtype for the [actionType].
 * @property ccData The structured data extracted from the URI.
 */
data class ParsedNfcData(
    val uri: Uri,
    val protocolVersion: String,
    val actionType: Int,
    val subType: Int,
    val ccData: CcData
)
