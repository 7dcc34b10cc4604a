/*
 * Drives the public native module through a panel activity's React instance, as panel JavaScript
 * would. The checks cover phone info, a confirm dialog, the battery and charging state, the Wi-Fi
 * name, page jumps, the web white list, sharing, the loading dialog and battery receivers. Each
 * call's callback string lands in out. Calls that wait for the user return null from js, and their
 * callback is read only after the test acts on the dialog. The white list and the location
 * singleton are global, so the tests put them back as they found them.
 */
package com.calverex.smart.rnplugin

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import com.calverex.smart.jsbridge.base.webview.WebViewActivity
import com.calverex.smart.jsbridge.data.WhiteListData
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils
import com.calverex.smart.panel.base.RNPanelActivity
import com.calverex.smart.timer.ui.activity.TimerActivity
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/** TYRCTPublicManager as a panel's JS calls it: phone info, dialogs, the battery, app pages, loading. */
@RunWith(RobolectricTestRunner::class)
class PublicManagerTest {
    /**
     * Holds the callback strings from a single js call; the helper clears it at the start of each
     * call.
     */
    private val out = CopyOnWriteArrayList<String>()

    /**
     * Idles the main looper only once, so a callback is returned only if the module answers within
     * that pass; otherwise the result is null.
     */
    private fun js(panel: RNPanelActivity, method: String, args: String): String? {
        out.clear()
        panel.reactInstanceManager.callFromJs("TYRCTPublicManager", method, args) { out.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return out.firstOrNull()
    }

    @Test
    fun aPanelReadsThePhoneAsksTheUserAndReadsTheBattery() {
        val app = RuntimeEnvironment.getApplication()
        // The first two tests initialise MicroContext themselves; the third uses the app's own
        // Application class instead.
        com.calverex.smart.api.MicroContext.init(app)
        val intent = Intent(app, RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "dev1")
        val controller = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        val panel = controller.get()

        val info = js(panel, "getMobileInfo", "[]")!!
        // Uses contains rather than equality, because the other fields in the info depend on the
        // environment. Passing info as the message prints the whole JSON if the check fails.
        assertTrue(info, info.contains("\"os\":\"Android\"") && info.contains("\"appRnVersion\":\"5.0\""))

        // No callback comes yet, because the dialog answers only after a button is pressed.
        assertEquals(null, js(panel, "simpleConfirmDialog", "[\"Reset\", \"Reset the filter?\"]"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the click. single() then proves exactly one callback came, on
        // index 2, with no arguments.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("TYRCTPublicManager.simpleConfirmDialog callback#2: []", out.single())

        // Because the broadcast is sticky, later reads of the battery-changed state see level 40
        // of scale 100 and a charging status. The module answers 40 and true.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        assertEquals("TYRCTPublicManager.battery callback#0: [40]", js(panel, "battery", "[]"))
        assertEquals("TYRCTPublicManager.deviceIsCharging callback#0: [true]", js(panel, "deviceIsCharging", "[]"))
        controller.destroy()
        // getMobileInfo made the location singleton with this test's application
        com.calverex.smart.location.util.ThingLocationManager::class.java.getDeclaredField("mLocationManager")
            .apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aPanelOnAPhoneOffWifiReadsNoNetworkName() {
        val app = RuntimeEnvironment.getApplication()
        com.calverex.smart.api.MicroContext.init(app)
        // Location permissions are granted, and with no Wi-Fi connection the SSID comes back as an
        // empty string.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = Intent(app, RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "dev1")
        val controller = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        assertEquals("TYRCTPublicManager.getWiFiSsid callback#0: [{\"WIFI_SSID\":\"\"}]", js(controller.get(), "getWiFiSsid", "[]"))
        controller.destroy()
    }

    /**
     * Runs with the app's MainApplication, unlike the two tests above.
     */
    @Test
    @Config(application = MainApplication::class)
    fun aPanelOpensAnAppPageShowsLoadingAndWatchesTheBattery() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "dev1")
        val controller = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        val panel = controller.get()

        // The route is a scheme URL. Its extra_devid query value reaches TimerActivity as its
        // device-id extra.
        js(panel, "jumpTo", "[\"thingSmart://alarm?extra_devid=dev1\"]")
        val started = shadowOf(panel).nextStartedActivity
        assertEquals(TimerActivity::class.java.name, started.component!!.className)
        assertEquals("dev1", started.getStringExtra(TimerActivity.EXTRA_DEVID))

        // a web page opens in the web container, unless its host is off the white list in force
        js(panel, "openInnerH5", "[\"https://example.org/help\", {\"Title\":\"Help\"}]")
        // The web container receives the address in an extra named "Uri".
        val page = shadowOf(panel).nextStartedActivity
        assertEquals(listOf(WebViewActivity::class.java.name, "https://example.org/help"), listOf(page.component!!.className, page.getStringExtra("Uri")))
        // Installs a white list with a single wildcard pattern. checkWebHost answers on callback
        // index 1: 1 for a host the pattern does not cover, and 0 for a subdomain it matches.
        WhiteListDataManageUtils.setCurrentWhiteListData(WhiteListData().apply { whiteList = listOf("*.example.com") })
        assertEquals("TYRCTPublicManager.checkWebHost callback#1: [1]", js(panel, "checkWebHost", "[\"example.org\"]"))
        assertEquals("TYRCTPublicManager.checkWebHost callback#1: [0]", js(panel, "checkWebHost", "[\"panel.example.com\"]"))
        // The white list is global state, so it is reset for later tests.
        WhiteListDataManageUtils.setCurrentWhiteListData(null)

        // a share hands the share sheet the text together with its link
        js(panel, "shareMsg", "[{\"text\":\"My plug\",\"url\":\"https://example.org/p\"}]")
        // The share goes through a chooser, started from the application. The real send intent
        // sits inside it under EXTRA_INTENT, and its text is the share text and the link joined by
        // one space.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("My plug https://example.org/p", share.getStringExtra(Intent.EXTRA_TEXT))

        // The dimAmount in the arguments reaches the dialog window's attributes unchanged.
        js(panel, "showLoading", "[{\"title\":\"Saving\",\"dimAmount\":0.5}]")
        val loading = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(loading.isShowing)
        assertEquals(0.5f, loading.window!!.attributes.dimAmount)
        // hideLoading dismisses the same dialog that showLoading opened.
        js(panel, "hideLoading", "[]")
        assertFalse(loading.isShowing)

        // A lambda, so every call counts again the application's receivers whose filter has the
        // battery-changed action.
        val batteryReceivers = { shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED) } }
        val before = batteryReceivers()
        js(panel, "registerReceiver", "[\"receiver_battery\"]")
        // Registering the same name twice adds only one receiver, so the count rises by exactly 1.
        js(panel, "registerReceiver", "[\"receiver_battery\"]")
        assertEquals(before + 1, batteryReceivers())
        // Unregistering by name brings the count back to where it started.
        js(panel, "unregisterReceiver", "[\"receiver_battery\"]")
        assertEquals(before, batteryReceivers())
        controller.destroy()
    }
}
