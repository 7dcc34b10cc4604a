package com.calverex.smart.messagepush.utils

import com.calverex.sdk.os.ThingOSDevice

object SportUtils {
    /** A step is 0.415 of the walker's height (cm). */
    private const val STRIDE_RATIO = 0.415

    /** The code that the device's product gives this data point, null when the product does not know it. */
    fun getDpToDpCode(devId: String, dpId: String): String? =
        ThingOSDevice.getDeviceBean(devId)?.schemaMap?.get(dpId)?.code

    /** Metres walked in these steps. */
    fun getStepToDistance(steps: Int, height: Int): Int = (steps * height * STRIDE_RATIO / 100).toInt()

    /** Steps taken over these metres. */
    fun getStepCount(distance: Int, height: Int): Int =
        if (height <= 0) 0 else (distance * 100 / (height * STRIDE_RATIO)).toInt()
}
