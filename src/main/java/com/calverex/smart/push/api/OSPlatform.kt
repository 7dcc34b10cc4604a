package com.calverex.smart.push.api

import android.os.Build
import java.util.Locale

/** The phone's maker, lower case ("xiaomi", "huawei", "honor", ...). */
object OSPlatform {
    @JvmStatic
    fun getPlatform(): String = Build.MANUFACTURER.orEmpty().lowercase(Locale.ROOT)
}
