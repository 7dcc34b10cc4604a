package com.calverex.smart.activator.input.wifi.inter

/** How the user left the Wi-Fi input page. */
enum class InputWifiClickTypeEnum {
    CONFIRM, CANCEL, SKIP, NOT_FIND_WIFI
}
