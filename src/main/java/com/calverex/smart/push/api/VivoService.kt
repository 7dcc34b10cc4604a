package com.calverex.smart.push.api

import com.calverex.smart.api.service.MicroService

/** Vivo's push channel, when the app registers one. */
abstract class VivoService : MicroService() {
    abstract val isSupportVivoPush: Boolean
}
