package com.calverex.smart.multimedia.qrcode.api

/**
 * What an action item of the scanner's bottom row does.
 */
enum class ItemType {
    Normal, Keyboard, Torch, Album
}
