package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.thingtangramapi.TangramApiService

/**
 * The pairing screens' switches from the remote config ("activator:wifiInput"); off when the
 * config service or the key is missing.
 */
object DynmicConfigManager {
    private fun switch(key: String): Boolean =
        MicroServiceManager.getInstance()
            .findServiceByInterface<TangramApiService>(TangramApiService::class.java.name)
            ?.path("activator:wifiInput")?.valueBoolean(key, false) ?: false

    /** The Wi-Fi page lists 2.4 GHz and 5 GHz networks apart. */
    fun enable5GWifiBand(): Boolean = switch("enable5GWifiBand")

    /** Choosing a Wi-Fi network opens the list pop-up instead of the system settings. */
    fun enableWifiListDialog(): Boolean = switch("enableWifiListDialog")
}
