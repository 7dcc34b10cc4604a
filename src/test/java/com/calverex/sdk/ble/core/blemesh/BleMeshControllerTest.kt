package com.calverex.sdk.ble.core.blemesh

import android.os.Looper
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import virtualdevices.VirtualDevice
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** A BLE mesh: created in the cloud, two lights provisioned into it, one in reach made the proxy, the other commanded through it. */
@RunWith(RobolectricTestRunner::class)
class BleMeshControllerTest {
    private lateinit var fx: CloudFixture
    private val lamp = VirtualDevice("vd0mesh0021", "vdmeshpid", "Mesh lamp", "DC:23:4D:00:00:21", true, false, mapOf("1" to false, "2" to 10))
    private val strip = VirtualDevice("vd0mesh0022", "vdmeshpid", "Mesh strip", "DC:23:4D:00:00:22", true, false, mapOf("1" to false, "2" to 10))

    @Before
    fun setUp() {
        fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        VirtualDevice.place(lamp)
        VirtualDevice.place(strip)
    }

    @After
    fun tearDown() {
        BleMeshControllerManager.targetBleMeshController = null
        BleMeshControllerManager.failProxyDeviceBean.clear()
        VirtualDevice.remove(lamp.uuid)
        VirtualDevice.remove(strip.uuid)
        lamp.reset()
        strip.reset()
        fx.stop()
    }

    @Test
    fun provisionedNodesAreControlledThroughTheProxy() {
        // the pairing screens' mesh activator provisions both lights into the mesh
        val (homeId, paired) = fx.homeWithMesh(lamp, strip)
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        val (lampId, stripId) = paired

        // the lamp linked over BLE becomes the mesh's proxy
        val controller = linkProxy(lampId)
        assertTrue(controller.isConnected)
        assertEquals(lampId, controller.proxyDeviceBean.devId)

        // the strip, out of the phone's link, takes the sealed command relayed by the lamp
        assertEquals(true, fx.await(AtomicReference<Any>().also { controller.publishDps(stripId, """{"1":true,"2":80}""", fx.result(it)) }))
        assertEquals(true, strip.dps["1"])
        assertEquals(80, strip.dps["2"])
        assertEquals(false, lamp.dps["1"])

        // a group: the strip joins c001, a multicast reaches it alone
        assertEquals(true, fx.await(AtomicReference<Any>().also { controller.groupOpt("c001", listOf(strip.mesh.address.toString(16)), 1, fx.result(it)) }))
        assertEquals(listOf(0xc001), fx.await(AtomicReference<Any>().also { slot -> controller.queryGroupList(stripId, callback(slot)) }))
        assertEquals(true, fx.await(AtomicReference<Any>().also { controller.multicastDps("c001", """{"2":5}""", fx.result(it)) }))
        assertEquals(5, strip.dps["2"])
        assertEquals(10, lamp.dps["2"])

        // a node that no longer holds the network key cannot open what the phone seals with it
        assertEquals(true, fx.await(AtomicReference<Any>().also { BleMeshControllerManager.updateNetKey(stripId, "00112233445566778899aabbccddeeff", fx.result(it)) }))
        assertEquals("error:226", fx.await(AtomicReference<Any>().also { controller.publishDps(stripId, """{"1":false}""", fx.result(it)) }.also {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        }))
        assertEquals(true, strip.dps["1"])
    }

    private fun <T> callback(slot: AtomicReference<Any>) = object : IThingResultCallback<T> {
        override fun onSuccess(result: T) = slot.set(result ?: "null")
        override fun onError(errorCode: String?, errorMessage: String?) = slot.set("error:$errorCode")
    }
}
