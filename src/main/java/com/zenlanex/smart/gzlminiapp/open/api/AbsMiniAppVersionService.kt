package com.zenlanex.smart.gzlminiapp.open.api

import com.calverex.smart.api.service.MicroService

/**
 * The mini-app engine's versions: the container (b), the basic library (c) and each kit (d).
 */
abstract class AbsMiniAppVersionService : MicroService() {
    abstract fun b(): String?

    abstract fun c(): String?

    abstract fun d(): Map<String, String>
}
