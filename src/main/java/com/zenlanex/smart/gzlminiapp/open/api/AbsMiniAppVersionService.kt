package com.zenlanex.smart.gzlminiapp.open.api

import com.calverex.smart.api.service.MicroService

/**
 * The mini-app engine's versions: the container, the basic library and each kit.
 */
abstract class AbsMiniAppVersionService : MicroService() {
    abstract fun getContainerVersion(): String?

    abstract fun getBasicLibraryVersion(): String?

    abstract fun getKitVersions(): Map<String, String>
}
