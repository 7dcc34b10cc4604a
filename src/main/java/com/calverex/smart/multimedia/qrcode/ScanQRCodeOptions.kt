/*
 * Options for a QR scan screen. By default it shows album and torch action items with their
 * titles, a localized alignment tip from the app resources, and the default scan type.
 */
package com.calverex.smart.multimedia.qrcode

import com.calverex.smart.multimedia.qrcode.api.ScanType
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem
import com.calverex.smart.sdk.ThingBaseSdk

data class ScanQRCodeOptions(
    var actionItems: List<ScanActionItem>? = arrayListOf(
        ScanActionItem.Builder.albumItem(),
        ScanActionItem.Builder.torchItem(),
    ),
    var tips: String? = ThingBaseSdk.getApplication().getString(R.string.thingbz_mk_align_qr_code),
    var displayActionTitle: Boolean = true,
    var supportType: ScanType = ScanType.Default
)
