/*
 * Opens an RN panel for a device whose cloud record carries mesh identifiers and checks that the
 * panel picks the mesh presenter. It then sends a data point from JS and sees it both as a
 * dpDataChange event and in the cached device bean. Setup mirrors the plain panel test: login,
 * home, device, home detail, then the activity and the JS-side event hook.
 */
package com.calverex.smart.panel.base.presenter.v2

import android.content.Intent
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.base.RNPanelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/** The panel of a mesh node: opened with the mesh presenter, its data points sent and echoed back to the panel. */
@RunWith(RobolectricTestRunner::class)
class RNMeshDevicePanelPresenterTest {
    private val fx = CloudFixture()
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var panel: RNPanelActivity

    @Before
    fun open() {
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf())
        // addDevice returns the device's cloud record, and meshId and nodeId are added to it so
        // the device is treated as a mesh node.
        fx.cloud.addDevice(home.homeId, "mesh1", "Mesh lamp", "pm1", mapOf("1" to false, "2" to 10)).apply {
            put("meshId", "0a01")
            put("nodeId", "0002")
        }
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(it)) })
        val intent = Intent(RuntimeEnvironment.getApplication(), RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "mesh1")
        panel = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup().get()
        panel.reactInstanceManager.currentReactContext.setJsSide { _, name, data -> events.add("$name $data") }
    }

    @After
    fun stop() = fx.stop()

    @Test
    fun aMeshNodesPanelSendsItsDataPointsAndGetsTheReport() {
        // The presenter field is private, so it is read by reflection to check which presenter
        // class the activity chose.
        val presenter = RNPanelActivity::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(panel)
        assertTrue(presenter is RNMeshDevicePanelPresenter)
        val out = AtomicReference<String>()
        panel.reactInstanceManager.callFromJs("TYRCTPanelManager", "send", "[{\"1\":true}]") { out.set(it) }
        assertEquals("TYRCTPanelManager.send callback#1: []", fx.await(out))
        // The wait is 10 s here, twice the plain panel test's, and it sleeps 5 ms between looper
        // turns.
        val end = System.currentTimeMillis() + 10_000
        while (events.none { it.startsWith("dpDataChange ") } && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals("dpDataChange {\"dps\":{\"1\":true}}", events.first { it.startsWith("dpDataChange ") })
        // Besides the event, the SDK's cached bean for mesh1 must show the sent value.
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("mesh1").dps["1"])
    }
}
