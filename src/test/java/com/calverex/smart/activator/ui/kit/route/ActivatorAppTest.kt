package com.calverex.smart.activator.ui.kit.route

import android.app.Activity
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.multimedia.qrcode.ScanQRCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalrolia.sevenTech.MainApplication

/** The add-device flow's routes: "config_device" and RouterOperator's home page open the Wi-Fi input page on manual entry, its scan opens the QR scanner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ActivatorAppTest {
    @Test
    fun addDeviceRouteOpensWifiInput() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThingDeviceActivatorManager.startDeviceActiveAction(activity)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InputWifiActivity::class.java.name, started.component?.className)
        assertTrue((started.getSerializableExtra("wifiInfoParam") as InputWifiParams).openManualPage)
    }

    @Test
    fun routerOperatorsHomePageAndScanOpenTheirPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouterOperator.openHomePage(activity)
        assertEquals(InputWifiActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        RouterOperator.openScanQrCode(activity, "home", false)
        val scan = shadowOf(activity).nextStartedActivity
        assertEquals(ScanQRCodeActivity::class.java.name, scan.component?.className)
        assertEquals("home" to false, scan.getStringExtra(RouterOperator.SOURCE_FROM) to scan.getBooleanExtra(RouterOperator.IS_SHOW_KEYBOARD, true))
    }
}
