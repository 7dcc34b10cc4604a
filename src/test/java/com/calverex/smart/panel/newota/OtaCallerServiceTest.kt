/*
 * Drives the firmware caller service against one home whose two devices share a product that has a
 * firmware on offer; fw2 is marked shared. Once the home detail has loaded, the checked call for
 * fw1 starts the upgrade details page with fw1's id and night flag, and the plain call for the
 * shared fw2 starts nothing. fx, homeId, app and until come from OtaPageTestBase.
 */
package com.calverex.smart.panel.newota

import android.app.Activity
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ota.OtaPageTestBase
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.panel.ota.service.AbsOtaCallerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/** The firmware caller service that other parts find by its interface: it checks, then opens the device's upgrade page. */
@RunWith(RobolectricTestRunner::class)
class OtaCallerServiceTest : OtaPageTestBase() {

    @Test
    fun aCheckedDeviceGetsItsUpgradePageAndASharedOneNone() {
        fx.cloud.addDevice(homeId, "fw1", "Lamp", "p1", mapOf("1" to false))
        fx.cloud.addDevice(homeId, "fw2", "Plug", "p1", mapOf("1" to false))
        fx.cloud.setDeviceField("fw2", "isShare", true)
        fx.cloud.putFirmware("p1", 0, "1.2.0", "Faster switching")
        // The home detail is loaded before the caller runs, so both devices and the shared flag
        // set just above are in the SDK's data when the caller looks fw1 and fw2 up.
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        val caller = MicroServiceManager.getInstance().findServiceByInterface<AbsOtaCallerService>(AbsOtaCallerService::class.java.name)
        val panel = Robolectric.buildActivity(Activity::class.java).setup().get()

        caller.goFirmwareUpgradeWithCheck(panel, "fw1", true)
        // peekNextStartedActivity leaves the intent queued; nextStartedActivity on the next line
        // removes it, so the check after goFirmwareUpgrade sees only what that call started.
        until("the upgrade page opens") { shadowOf(app).peekNextStartedActivity() != null }
        val page = shadowOf(app).nextStartedActivity
        assertEquals(FirmwareUpgradeDetailsActivity::class.java.name, page.component?.className)
        // The true passed as the third argument of the call above comes back as the isNight extra.
        assertEquals("fw1 true", "${page.getStringExtra("devId")} ${page.getBooleanExtra("isNight", false)}")

        caller.goFirmwareUpgrade(panel, "fw2")
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
