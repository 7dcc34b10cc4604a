/*
 * Opens a device's RN panel while a newer firmware is stored for its product, and checks three
 * things: an offer dialog appears, its positive button starts the upgrade details page for that
 * device, and the dialog closes. The test builds the chain itself, in this order: bundle
 * initializer, device plugin, login, a home holding fwdev1, and the loaded home detail, all before
 * the panel activity is set up. stop then tears down the panel, the device's OTA logic plugin and
 * the fixture.
 */
package com.calverex.smart.panel.newota

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.panel.base.RNPanelActivity
import com.calverex.smart.panel.ota.OtaUseCaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** Opening a device's panel checks its firmware: a newer one is offered and leads to the upgrade page. */
@RunWith(RobolectricTestRunner::class)
class PanelFirmwareCheckTest {
    private val fx = CloudFixture()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept so that stop can take the panel through pause, stop and destroy; it stays null if the
     * test fails before setup.
     */
    private var panel: ActivityController<RNPanelActivity>? = null

    @After
    fun stop() {
        // An open panel's presenter hears every later panel's load event.
        panel?.pause()?.stop()?.destroy()
        // The OTA logic plugin for fwdev1 is reached through the shared OtaUseCaseManager
        // instance, so it is ended here along with the panel.
        OtaUseCaseManager.getInstance().otaUseCase.obtainOtaLogicPlugin("fwdev1").onDestroy()
        fx.stop()
    }

    @Test
    fun aPanelOffersTheNewFirmwareAndOpensTheUpgradePage() {
        BizBundleInitializer.init(app, null, null)
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf())
        fx.cloud.addDevice(home.homeId, "fwdev1", "Lamp", "p1", mapOf("1" to false))
        fx.cloud.putFirmware("p1", 0, "1.2.0", "Faster switching")
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(detail))
        fx.await(detail)

        val intent = Intent(app, RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "fwdev1")
        panel = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        // idleFor moves the main looper's clock on by 10 ms each pass, so delayed posts on the way
        // to the dialog also run; after 10 s the loop gives up and the cast below fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() !is AlertDialog && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        // The version 1.2.0 stored above appears in the title as V1.2.0.
        assertEquals("New version available: V1.2.0", shadowOf(offer).title.toString())
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The intent is read without idling, so this expects the click to start the page at once.
        val page = shadowOf(app).nextStartedActivity
        assertEquals(FirmwareUpgradeDetailsActivity::class.java.name, page.component?.className)
        assertEquals("fwdev1", page.getStringExtra("devId"))
        assertTrue(!offer.isShowing)
    }
}
