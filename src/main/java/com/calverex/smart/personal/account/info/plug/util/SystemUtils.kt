package com.calverex.smart.personal.account.info.plug.util

import android.os.Build

object SystemUtils {
    /** Before Android 10 a picture is read from shared storage, which needs the storage permission. */
    @JvmStatic
    fun checkTargetVersion(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
}
