/*
 * Builds a BLE mesh of two virtual lights, groups them in the cloud and in the mesh through a
 * proxy link, and then opens a group panel. A JS send from that panel must reach both lights and
 * come back to the panel as dpDataChange. The mesh group is created with the same local ID,
 * "c001", that the cloud group record carries. Static mesh controller state and the placed virtual
 * devices are cleared after the test so they do not carry over to others.
 */
package com.calverex.smart.panel.base.presenter.v2.group

import android.content.Intent
import android.os.Looper
import com.calverex.sdk.ble.core.blemesh.BleMeshControllerManager
import com.calverex.smart.android.network.CloudFixture
import com.calverex.sdk.ble.core.blemesh.homeWithMesh
import com.calverex.sdk.ble.core.blemesh.linkProxy
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.base.RNPanelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import virtualdevices.VirtualDevice
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/** A group of BLE mesh lights: its panel multicasts in the mesh through the proxy, and the panel hears the sent points. */
@RunWith(RobolectricTestRunner::class)
class RNMeshGroupPanelPresenterTest {
    private val fx = CloudFixture()
    /**
     * Both lights share the product ID vdmeshpid with the group and start with point 1 set to
     * false.
     */
    private val lamp = VirtualDevice("vd0mesh0031", "vdmeshpid", "Mesh lamp", "DC:23:4D:00:00:31", true, false, mapOf("1" to false))
    private val strip = VirtualDevice("vd0mesh0032", "vdmeshpid", "Mesh strip", "DC:23:4D:00:00:32", true, false, mapOf("1" to false))

    @After
    fun stop() {
        // BleMeshControllerManager keeps its controller and failed proxies in static fields, so
        // they are reset here.
        BleMeshControllerManager.targetBleMeshController = null
        BleMeshControllerManager.failProxyDeviceBean.clear()
        VirtualDevice.remove(lamp.uuid)
        VirtualDevice.remove(strip.uuid)
        fx.stop()
    }

    /**
     * Waits up to 20 s. Each round advances the main looper's clock by 100 ms so delayed mesh work
     * also runs. On timeout it simply returns, and the assertions that follow fail.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun aMeshGroupsPanelMulticastsToItsLights() {
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        VirtualDevice.place(lamp)
        VirtualDevice.place(strip)
        // The paired list holds the lights' device IDs. The first one serves as the proxy and as
        // the panel's device.
        val (homeId, paired) = fx.homeWithMesh(lamp, strip)
        // The cloud group's localId must match the ID used for groupOpt below, so the panel's
        // group maps to the mesh group.
        val groupId = fx.cloud.addGroup(homeId, "Mesh lights", "vdmeshpid", paired).apply { put("localId", "c001") }.getLongValue("id")
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        val controller = linkProxy(paired[0])
        // Group membership is passed as hexadecimal mesh addresses; for example, an address of
        // 4097 becomes "1001".
        val addresses = listOf(lamp, strip).map { it.mesh.address.toString(16) }
        // The group must be set up in the mesh before the panel opens, since the panel only sends
        // to it.
        assertEquals(true, fx.await(AtomicReference<Any>().also { controller.groupOpt("c001", addresses, 1, fx.result(it)) }))

        val intent = Intent(RuntimeEnvironment.getApplication(), RNPanelActivity::class.java)
            .putExtra(RNPanelActivity.EXTRA_DEV_ID, paired[0]).putExtra(RNPanelActivity.EXTRA_GROUP_ID, groupId)
        val controllerOfPanel = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        val panel = controllerOfPanel.get()
        // The group ID together with a mesh device is what selects the mesh group presenter.
        assertEquals(RNMeshGroupPanelPresenter::class.java, panel.presenter.javaClass)
        val events = CopyOnWriteArrayList<String>()
        panel.reactInstanceManager.currentReactContext.setJsSide { _, name, data -> events.add("$name $data") }
        val out = AtomicReference<String>()
        panel.reactInstanceManager.callFromJs("TYRCTPanelManager", "send", "[{\"1\":true}]") { out.set(it) }
        assertEquals("TYRCTPanelManager.send callback#1: []", fx.await(out))
        until { events.any { it.startsWith("dpDataChange ") } }
        assertEquals("dpDataChange {\"dps\":{\"1\":true}}", events.first { it.startsWith("dpDataChange ") })
        // The point changed on both virtual lights, so the send reached every member of the group,
        // not just the proxy.
        assertEquals(listOf(true, true), listOf(lamp.dps["1"], strip.dps["1"]))
        // The activity is torn down before @After clears the mesh controller.
        controllerOfPanel.pause().stop().destroy()
    }
}
