package com.calverex.smart.activator.device.discover

import android.app.Activity
import android.widget.TextView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.discover.activity.ThingDeviceDiscoverActivity
import com.calverex.smart.activator.device.discover.inter.IResponse
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.RouteEventListener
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
import java.util.concurrent.atomic.AtomicReference

/**
 * The discovery pop-up: the scan finds the BLE devices near the phone, the pop-up offers them,
 * and Add hands them to the search-result page; devices already offered are not offered again.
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
        fixture.stop()
    }

    private fun scanBoth(): List<ThingActivatorScanDeviceBean> {
        val found = AtomicReference<List<ThingActivatorScanDeviceBean>>()
        ActivatorDiscoverManager.startScan(object : IResponse {
            override fun onResponse(devices: List<ThingActivatorScanDeviceBean>) {
                if (devices.size == 2) found.set(devices)
            }
        })
        return fixture.await(found)
    }

    /** Pops the pop-up over a host screen as the app does; null when nothing was started for it. */
    private fun popUp(): ThingDeviceDiscoverActivity? {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivatorDiscoverManager.popResponseView(host)
        val intent = generateSequence { shadowOf(host).nextStartedActivity }
            .firstOrNull { it.component?.className == ThingDeviceDiscoverActivity::class.java.name } ?: return null
        return Robolectric.buildActivity(ThingDeviceDiscoverActivity::class.java, intent).also { popUps += it }.setup().get()
    }

    @Test
    fun popUpOffersTheDevicesFoundAndAddHandsThemToTheSearchResultPage() {
        assertEquals(setOf("vd0bulb0002", "vd0sens0003"), scanBoth().map { it.uniqueId }.toSet())
        val popUp = popUp()!!
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("2 devices found nearby", popUp.findViewById<TextView>(R.id.tv_title).text.toString())

        val routed = AtomicReference<UrlBuilder>()
        UrlRouter.registerRouteEventListener(object : RouteEventListener {
            override fun onFaild(errorCode: Int, urlBuilder: UrlBuilder) = routed.set(urlBuilder)
        })
        popUp.findViewById<android.view.View>(R.id.btn_get_connect).performClick()
        val route = fixture.await(routed)
        assertEquals("activator-search-result", route.target)
        @Suppress("UNCHECKED_CAST")
        val offered = route.params.getSerializable("scan_device_list") as List<ThingActivatorScanDeviceBean>
        assertEquals(setOf("vd0bulb0002", "vd0sens0003"), offered.map { it.uniqueId }.toSet())
        assertTrue(popUp.isFinishing)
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
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(null, again.get())
        assertEquals(null, popUp())
    }
}
