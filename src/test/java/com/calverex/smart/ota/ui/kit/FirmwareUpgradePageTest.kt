/*
 * Pairs a virtual plug into the base class's home with a fresh activator token, then opens the
 * firmware page by its "update_firmware" route. In the first test, the cloud gets version 1.2.0
 * for the plug's product. The test then waits for the offer, accepts the warning and waits for the
 * page to finish. It then reads the device's current version back through the upgrade service. The
 * second test routes an unknown devId and expects the cloud's error as a toast, with the
 * latest-version area hidden. The plug's firmware of type 0 is set to 1.0.0 before pairing and
 * after each test.
 */
package com.calverex.smart.ota.ui.kit

import android.app.AlertDialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.ota.OtaPageTestBase
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.api.IThingDataCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** The firmware upgrade page, opened by its route: the cloud's new version, the upgrade and its end. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpgradePageTest : OtaPageTestBase() {
    private val plug = VirtualDevice.find("vd0plug0001")!!
    private val devId: String

    init {
        val token = AtomicReference<Any>()
        ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String?) = token.set(t)
            // A failure is stored as an "error:" string, so the reference gets a value on either
            // outcome.
            override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
        })
        // The plug keeps the version it was upgraded to (by this or another test) until it is put back.
        plug.firmware["0"] = "1.0.0"
        devId = plug.pair("Home", "password1", fx.await(token) as String)
    }

    @After
    fun putBack() {
        // The device's upgrade service and its listeners are cached by devId beyond the page.
        OtaUseCaseManager.getInstance().otaUseCase.obtainOtaLogicPlugin(devId).onDestroy()
        plug.firmware["0"] = "1.0.0"
    }

    @Test
    fun thePageOffersTheNewFirmwareAndUpgradesTheDevice() {
        // Firmware type 0 matches the plug's firmware["0"], and 1.2.0 is newer than the 1.0.0 it
        // holds, so the page has an upgrade to offer.
        fx.cloud.putFirmware("vdplugpid", 0, "1.2.0", "Faster switching")
        UrlRouter.execute(UrlBuilder(app, "update_firmware").putExtras(Bundle().apply { putString("devId", devId) }))
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(FirmwareUpgradeDetailsActivity::class.java, intent).setup().get()

        val title = page.findViewById<TextView>(R.id.tv_sub_title)
        // The title must be shown and must match exactly, with the version written after a "V";
        // the message carries the current text and visibility, so a timeout tells what the page
        // showed.
        until("the new version is offered: ${title.text} ${title.isShown}") { title.isShown && title.text.toString() == "New version available:V1.2.0" }
        page.findViewById<View>(R.id.tv_operation).performClick()
        // The warning before an upgrade that the device cannot be used meanwhile.
        until("the warning shows") { ShadowDialog.getLatestDialog() is AlertDialog }
        // Drains the main looper so the dialog is fully shown before its positive button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        until("the page closes after the upgrade") { page.isFinishing }
        assertEquals("Upgrade succeeded.", ShadowToast.getTextOfLatestToast())
        val now = AtomicReference<Any>()
        OtaUseCaseManager.getInstance().otaUseCase.obtainOtaLogicPlugin(devId).getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(result: List<UpgradeInfoBean>) = now.set(result.single().currentVersion)
            override fun onError(errorCode: String?, errorMessage: String?) = now.set("error:$errorCode")
        })
        // Reading the version through the same upgrade service checks the device itself, not only
        // the toast; single() also requires exactly one firmware entry.
        assertEquals("1.2.0", fx.await(now))
    }

    @Test
    fun anUnknownDeviceIsSaidSoAndNotUpToDate() {
        UrlRouter.execute(UrlBuilder(app, "update_firmware").putExtras(Bundle().apply { putString("devId", "devX") }))
        val page = Robolectric.buildActivity(FirmwareUpgradeDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        until("the cloud's answer is shown") { ShadowToast.getTextOfLatestToast() == "no device devX" }
        // An unknown device must not look up to date, so the latest-version area stays hidden.
        assertEquals(false, page.findViewById<View>(R.id.ll_latest_version).isShown)
    }
}
