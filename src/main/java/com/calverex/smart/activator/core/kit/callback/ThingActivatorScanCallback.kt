package com.calverex.smart.activator.core.kit.callback

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean

/**
 * What one scan run reports: each device once when first found, again when another channel finds
 * it (update) or the same channel sees it again (repeat), the channels' failures, and the end of
 * the run when its time is up.
 */
interface ThingActivatorScanCallback {
    fun deviceFound(bean: ThingActivatorScanDeviceBean)

    fun deviceRepeat(bean: ThingActivatorScanDeviceBean)

    fun deviceUpdate(bean: ThingActivatorScanDeviceBean)

    fun scanFailure(bean: ThingActivatorScanFailureBean)

    fun scanFinish()
}
