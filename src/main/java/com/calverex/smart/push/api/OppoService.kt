package com.calverex.smart.push.api

import com.calverex.smart.api.service.MicroService

/** Oppo's push channel, when the app registers one. */
abstract class OppoService : MicroService() {
    abstract val isSupportOppoPush: Boolean
}
