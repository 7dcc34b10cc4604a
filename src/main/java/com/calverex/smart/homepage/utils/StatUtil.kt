package com.calverex.smart.homepage.utils

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.statapi.StatService

/** Sends a home page event with its parameters to the statistics service. */
object StatUtil {
    @JvmStatic
    fun setStatEvent(eventId: String, params: Map<String, String?>?) {
        @Suppress("UNCHECKED_CAST")
        serviceOf(StatService::class)?.event(eventId, (params ?: emptyMap()) as Map<String, String>)
    }
}
