/*
 * A MicroService whose subclass supplies the mini-app container's configuration, or null when it
 * has none.
 */
package com.zenlanex.smart.gzlminiapp.smart_api

import com.calverex.smart.api.service.MicroService

/**
 * Injects the mini-app container's configuration.
 */
abstract class AbsMiniAppConfigInjectService : MicroService() {
    abstract fun provideMiniAppConfig(): MiniAppConfig?
}
