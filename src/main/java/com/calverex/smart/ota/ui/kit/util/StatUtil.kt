package com.calverex.smart.ota.ui.kit.util

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.statapi.StatService

/** Sends a firmware list page event with its parameters to the statistics service. */
object StatUtil {
    @JvmStatic
    fun setStatEvent(eventId: String, params: Map<String, String>?) {
        serviceOf(StatService::class)?.event(eventId, params ?: emptyMap())
    }
}
