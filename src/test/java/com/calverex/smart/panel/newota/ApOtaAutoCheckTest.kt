package com.calverex.smart.panel.newota

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ota.OtaPageTestBase
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.service.AbsOTACheckService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicReference

/**
 * The automatic firmware check of a device that the phone reaches through its own hotspot (AP direct
 * connection): while it is on the phone's network its version is kept; away from it, the cloud is asked
 * with that version and the new firmware is offered for download.
 */
@RunWith(RobolectricTestRunner::class)
class ApOtaAutoCheckTest : OtaPageTestBase() {
    private fun loadHome() = fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })

    @Test
    fun theKeptVersionLeadsToTheDownloadOfferAwayFromTheDevice() {
        fx.cloud.addDevice(homeId, "ap1", "Camera", "papcam", mapOf("1" to false))
        fx.cloud.setDeviceField("ap1", "meta", mapOf("isSupportDirectlyDevice" to true))
        fx.cloud.putFirmware("papcam", 0, "1.2.0", "Sharper picture")
        loadHome()
        val panel = Robolectric.buildActivity(Activity::class.java).setup().get()
        val check = MicroServiceManager.getInstance().findServiceByInterface<AbsOTACheckService>(AbsOTACheckService::class.java.name)
        val cache = OtaUseCaseManager.getInstance().otaUseCase.localDevFirmwareCache
        // The phone is on the device's own network (this host has no LAN transport that would find it).
        ThingHomeSdk.getDataInstance().getDeviceBean("ap1").setIsLocalOnline(true)
        try {
            check.autoCheck(panel, "ap1")
            until("the device's version is kept") { cache.getFirmwareInfo("ap1")?.currentVersion == "1.0.0" }

            ThingHomeSdk.getDataInstance().getDeviceBean("ap1").setIsLocalOnline(false)
            check.autoCheck(panel, "ap1")
            until("the download is offered") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.ota_download_title) != null }
            val offer: Dialog = ShadowDialog.getLatestDialog()
            assertEquals("New version available: V1.2.0", offer.findViewById<TextView>(R.id.ota_download_title).text.toString())
            assertEquals("1.2.0", cache.getFirmwareInfo("ap1")!!.version)
        } finally {
            cache.remove("ap1")
        }
    }
}
