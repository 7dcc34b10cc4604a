package com.calverex.smart.panelapi

import com.calverex.smart.api.service.MicroService

/** Clears the React Native panel container's cache. */
abstract class AbsRNContainerClearCacheService : MicroService() {
    abstract fun clearCache()
}
