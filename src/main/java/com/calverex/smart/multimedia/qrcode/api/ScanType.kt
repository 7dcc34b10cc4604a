package com.calverex.smart.multimedia.qrcode.api

/**
 * The codes a capture activity looks for.
 */
enum class ScanType {
    Default
}
