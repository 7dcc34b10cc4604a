/*
 * Checks the Wi-Fi list step. Two networks are seeded in the shadow WifiManager and location is
 * granted. The page, opened through startWifiChange, is then navigated to the list destination.
 * Its RecyclerView adapter must report both networks, with Home bound at position 0. Tapping that
 * row must move the nav controller to the password destination with "ssid" set to Home. The
 * callback ignores results because nothing is confirmed here.
 */
package com.calverex.smart.activator.input.wifi

import android.Manifest
import android.app.Activity
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.activator.plug.mesosphere.api.IWifiInfoCallback
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Wi-Fi list page lists the phone's scanned networks, and a tap takes the SSID to the password page. */
@RunWith(RobolectricTestRunner::class)
class WifiItemListFragmentTest {
    private val fixture = CloudFixture()

    @After
    fun stop() = fixture.stop()

    private fun network(name: String, level: Int) =
        ScanResult().apply { SSID = name; this.level = level; frequency = 2437; capabilities = "[WPA2-PSK-CCMP]" }

    @Test
    fun listsTheScannedNetworksAndATapHandsTheSsidToThePasswordPage() {
        val app = RuntimeEnvironment.getApplication()
        MicroContext.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Home at -50 dBm is stronger than Cafe at -70 dBm. It is also first in the seeded list,
        // and the test expects it at position 0.
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(network("Home", -50), network("Cafe", -70)))

        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThingDeviceActivatorManager.getWifiOperateManager().startWifiChange(opener, object : IWifiInfoCallback {
            override fun wifiInfo(ssid: String, password: String) {}
        }, InputWifiParams())
        val controller = Robolectric.buildActivity(InputWifiActivity::class.java, shadowOf(opener).nextStartedActivity).setup()
        val page = controller.get()
        val nav = page.findNavController(R.id.nav_host_wifiinput_fragment)
        shadowOf(Looper.getMainLooper()).idle()
        // Work queued by the page's setup is drained first, so the navigation starts from a
        // settled home destination.
        nav.navigate(R.id.action_go_wifi_freq)
        shadowOf(Looper.getMainLooper()).idle()

        val list = page.findViewById<RecyclerView>(R.id.recyclerview)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(2, adapter.itemCount)
        // Row 0 is created with view type 0 and bound through the adapter directly, which gives a
        // view to read and click without a layout pass.
        val first = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 0) }
        assertEquals("Home", first.itemView.findViewById<android.widget.TextView>(R.id.tvWifiName).text.toString())

        first.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.fragment_pwd_input, nav.currentDestination?.id)
        // The SSID travels as the "ssid" argument of the new back-stack entry.
        assertEquals("Home", nav.currentBackStackEntry?.arguments?.getString("ssid"))
        // The page is destroyed and the looper drained so its teardown runs within this test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
