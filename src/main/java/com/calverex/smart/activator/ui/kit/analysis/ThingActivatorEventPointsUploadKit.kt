/*
 * Only one instance exists, created on the first getInstance call by a lazy delegate. Each public
 * method names a fixed event id and builds its parameter map, and event forwards both to
 * StatService.
 */
package com.calverex.smart.activator.ui.kit.analysis

import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

/**
 * The pairing screens' event points, sent to the statistics service when one is registered.
 */
class ThingActivatorEventPointsUploadKit private constructor() {

    /**
     * Looks the service up on every call; when none is found, the event is dropped without error.
     */
    private fun event(eventId: String, params: Map<String, String> = emptyMap()) {
        MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)?.event(eventId, params)
    }

    /** How the user came to pairing, e.g. "popwindow" from the discovery pop-up. */
    fun eventEntryTypeUpload(entryType: String) = event("activator_entry_type", mapOf("entry_type" to entryType))

    fun clickManualInput() = event("activator_wifi_manual_input_click")

    /**
     * All values become strings. For example, true, false, 3 and a source of list give
     * location_permission=true, auto_fill_password=false, wifi_count=3 and source=list.
     */
    fun clickWifiNextStep(hasLocationPermission: Boolean, autoFillPassword: Boolean, wifiCount: Int, source: String) =
        event(
            "activator_wifi_next_step_click",
            mapOf(
                "location_permission" to hasLocationPermission.toString(), "auto_fill_password" to autoFillPassword.toString(),
                "wifi_count" to wifiCount.toString(), "source" to source
            )
        )

    fun exposeWifi24GDialog() = event("activator_wifi_24g_dialog_expose")

    fun clickWifi24GDialogRefresh() = event("activator_wifi_24g_dialog_refresh_click")

    fun exposeWifiNotConnectDialog() = event("activator_wifi_not_connect_dialog_expose")

    fun clickWifiNotConnectDialogCancel() = event("activator_wifi_not_connect_dialog_cancel_click")

    fun clickWifiNotConnectDialogConfirm() = event("activator_wifi_not_connect_dialog_confirm_click")

    companion object {
        // lazy's default mode is synchronized, so concurrent first calls still see one instance.
        private val kit by lazy { ThingActivatorEventPointsUploadKit() }

        @JvmStatic
        fun getInstance() = kit
    }
}
