/*
 * Runs the discovery flow under the app's own application class: ActivatorDiscoverManager scans
 * for nearby BLE devices, popResponseView starts the pop-up activity over a host screen, and the
 * pop-up's buttons either lead on to the search-result page or close it. Every pop-up controller
 * built is kept in popUps so teardown can destroy it. Teardown then stops the scan, clears the
 * discover manager's device id list and stops its handler, resets the virtual devices and stops
 * the fixture.
 */
package com.calverex.smart.activator.device.discover

import android.app.Activity
import android.widget.TextView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.discover.activity.ThingDeviceDiscoverActivity
import com.calverex.smart.activator.device.discover.inter.IResponse
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager
import com.calverex.smart.android.network.CloudFixture
import android.database.DataSetObserver
import android.widget.EditText
import android.widget.ListView
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.ui.kit.page.SearchResultActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.activator.ui.kit.R as KitR
import com.dalrolia.sevenTech.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.loginForPairing
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/**
 * The discovery pop-up: the scan finds the BLE devices near the phone, the pop-up offers them,
 * and Add hands them to the search-result page, whose Add pairs them into the current home (on the
 * Wi-Fi entered for the bulb); devices already offered are not offered again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ActivatorDiscoverManagerTest {
    private val fixture = CloudFixture()

    init {
        fixture.loginForPairing()
    }

    private val popUps = mutableListOf<org.robolectric.android.controller.ActivityController<ThingDeviceDiscoverActivity>>()

    @After
    fun stop() {
        popUps.forEach { it.destroy() }
        ActivatorDiscoverManager.stopScan()
        ThingDeviceDiscoverManager.getInstance().clearDiscoverDeviceIdList()
        ThingDeviceDiscoverManager.getInstance().stopHandler()
        VirtualDevice.nearby().forEach { it.reset() }
        fixture.stop()
    }

    private fun scanBoth(): List<ThingActivatorScanDeviceBean> {
        val found = AtomicReference<List<ThingActivatorScanDeviceBean>>()
        ActivatorDiscoverManager.startScan(object : IResponse {
            override fun onResponse(devices: List<ThingActivatorScanDeviceBean>) {
                // Responses can carry fewer devices; only one that holds both fills the reference,
                // so the wait ends when both are found.
                if (devices.size == 2) found.set(devices)
            }
        })
        return fixture.await(found)
    }

    /** Pops the pop-up over a host screen as the app does; null when nothing was started for it. */
    private fun popUp(): ThingDeviceDiscoverActivity? {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivatorDiscoverManager.popResponseView(host)
        // Drains the host's started intents until one opens the pop-up; the sequence ends at the
        // first null, which makes popUp return null.
        val intent = generateSequence { shadowOf(host).nextStartedActivity }
            .firstOrNull { it.component?.className == ThingDeviceDiscoverActivity::class.java.name } ?: return null
        // The controller is recorded before setup, so teardown destroys it even if setup throws.
        return Robolectric.buildActivity(ThingDeviceDiscoverActivity::class.java, intent).also { popUps += it }.setup().get()
    }

    @Test
    fun popUpOffersTheDevicesFoundAndAddHandsThemToTheSearchResultPage() {
        // Both nearby BLE devices, the bulb and the sensor, must be in one response.
        assertEquals(setOf("vd0bulb0002", "vd0sens0003"), scanBoth().map { it.uniqueId }.toSet())
        val popUp = popUp()!!
        // Runs queued main-thread work before the title is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("2 devices found nearby", popUp.findViewById<TextView>(R.id.tv_title).text.toString())

        val homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        // Switches the current home to the new one, so the devices are paired there.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name).shiftCurrentRelation(homeId, "Flat")
        popUp.findViewById<android.view.View>(R.id.btn_get_connect).performClick()
        // Add finishes the pop-up and starts the search-result page with the devices.
        assertTrue(popUp.isFinishing)
        val page = shadowOf(popUp).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, page.component?.className)
        val resultPage = Robolectric.buildActivity(SearchResultActivity::class.java, page).setup()
        val result = resultPage.get()
        val rows = result.findViewById<ListView>(KitR.id.lv_page_list).adapter
        // Each row's text is sorted, so the order in which the adapter lists the rows does not
        // matter.
        val all = { (0 until rows.count).map { rows.getItem(it).toString() }.sorted() }
        assertEquals(listOf("Smart bulb: found", "Thermometer: found"), all())
        val added = AtomicReference<List<String>>()
        rows.registerDataSetObserver(object : DataSetObserver() {
            // Sets added only when every row reads added, so the await below waits for both
            // pairings rather than for the first change.
            override fun onChanged() { if (all().all { it.endsWith("added") }) added.set(all()) }
        })
        result.findViewById<android.view.View>(KitR.id.btn_page_next).performClick()
        // The bulb joins Wi-Fi: the Wi-Fi input page asks for the network first.
        val wifiPage = Robolectric.buildActivity(InputWifiActivity::class.java, shadowOf(result).nextStartedActivity).setup()
        val wifi = wifiPage.get()
        // Runs queued main-thread work on the Wi-Fi page before its fields are filled.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        wifi.findViewById<EditText>(KitR.id.etSSID).setText("Home")
        wifi.findViewById<EditText>(KitR.id.etPassword).setText("password1")
        wifi.findViewById<android.view.View>(KitR.id.tvConfirm).performClick()
        assertEquals(listOf("Smart bulb: added", "Thermometer: added"), fixture.await(added))
        // The bulb must have joined Wi-Fi with the name and password entered.
        assertTrue(VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
        // These two controllers are not in popUps, so the test ends their lifecycles itself.
        wifiPage.pause().stop().destroy()
        resultPage.pause().stop().destroy()
    }

    @Test
    fun closingThePopUpKeepsItsDevicesFromBeingOfferedAgain() {
        scanBoth()
        val popUp = popUp()!!
        popUp.findViewById<android.view.View>(R.id.img_close).performClick()
        assertTrue(popUp.isFinishing)
        val again = AtomicReference<Any>()
        ActivatorDiscoverManager.startScan(object : IResponse {
            override fun onResponse(devices: List<ThingActivatorScanDeviceBean>) = again.set(devices)
        })
        // After closing, a fresh scan must not answer within 3 s of looper time, and no pop-up is
        // started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(null, again.get())
        assertEquals(null, popUp())
    }

    /** The pop-up made again (a change of the phone's settings) shows its list once, not twice. */
    @Test
    fun aRecreatedPopUpHoldsOneList() {
        scanBoth()
        popUp()!!
        // recreate runs the activity through destroy and create again under the same controller.
        val again = popUps.last().recreate().get()
        assertEquals(1, again.supportFragmentManager.fragments.count { it is com.calverex.smart.activator.device.discover.fragment.ThingDiscoverDeviceFragment })
    }
}
