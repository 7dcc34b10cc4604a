package com.calverex.smart.activator.ui.kit.route

import android.app.Activity
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalrolia.sevenTech.MainApplication

/** The add-device flow's route ("config_device") opens the Wi-Fi input page on manual entry. */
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
}
