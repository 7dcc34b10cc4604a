package com.calverex.smart.multimedia.qrcode.api

import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity

/**
 * Gets what the scanner decoded, with the capture activity that decoded it.
 */
interface ScanResultListener {
    fun dealDecodeMsg(activity: BaseCaptureActivity, result: String?)
}
