package com.calverex.smart.activator.ui.kit.utils

import android.app.Application
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logi

/**
 * Formats seconds to the following layout.
 *
 * ${this / 60 minutes} : ${this % 60 seconds}
 */
fun Long.formatToMinute(): String {
    // The receiver is in seconds, and each part is padded to two digits: 125 gives "02:05", and
    // 6000 gives "100:00".
    val time = 60L
    return if (this / time <= 9) {
        if (this % time <= 9) {
            String.format("0%s:0%s", this / time, this % time)
        } else {
            String.format("0%s:%s", this / time, this % time)
        }
    } else {
        if (this % time <= 9) {
            String.format("%s:0%s", this / time, this % time)
        } else {
            String.format("%s:%s", this / time, this % time)
        }
    }
}

fun Fragment.getApplication(): Application {
    // This throws when the fragment is not attached, because context is then null.
    return context!!.applicationContext as Application
}

fun Int.isWifiMode(): Boolean {
    // EZ and AP are the only modes counted as Wi-Fi.
    return (this == ConfigModeEnum.EZ.type) || (this == ConfigModeEnum.AP.type)
}

/** Logs the text at info level under the pairing tag. */
fun String.hkLogi() = logi(this)

/** Logs the text at info level under the pairing tag. */
@JvmName("hkLogiMessage")
fun hkLogi(msg: String) = logi(msg)
