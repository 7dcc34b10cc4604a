package com.calverex.smart.personal.account.info.plug.util

import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

/** Sends the page's statistics events to the stat service, when the app registers one. */
object StatUtils {
    @JvmStatic
    fun event(eventId: String) {
        MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)?.event(eventId)
    }
}
