package com.calverex.smart.device.info.sdk

/** The keys of a Matter device's pairing codes in its cloud info's extraInfo. */
object MatterConstant {
    const val MATTER_QRCODE_KEY = "matterQrCode"
    const val MATTER_CODE_KEY = "matterCode"
}
