/*
 * Card-action payloads are either a control record whose fields may all be null, or Unknown, which
 * keeps unparsed content as raw text.
 */
package com.calverex.smart.sdk.nfclib_api.bean

/** Custom payload model of a card action. */
sealed class CcData {
    data class ControlActionData(
        val deviceId: String?,
        val pid: String?,
        val uuid: String?,
        val randomBytes: String?,
        val status: Int?,
        val version: Int?
    ) : CcData()

    data class Unknown(val rawContent: String) : CcData()
}
