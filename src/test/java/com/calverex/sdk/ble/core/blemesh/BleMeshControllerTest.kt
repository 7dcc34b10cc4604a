package com.calverex.sdk.ble.core.blemesh

import android.os.Looper
import com.calverex.sdk.bluetooth.CrcUtil
import com.calverex.sdk.bluetooth.MeshByteUtil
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
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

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

    @Test
    fun aGarbledFrameLeavesTheNodesLaterAnswersTaken() {
        val (homeId, paired) = fx.homeWithMesh(lamp, strip)
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        linkProxy(paired[0])
        val controller = BleMeshControllerManager.targetBleMeshController!!

        // a frame that unmasks as the strip's with a far-ahead sequence number, its CRC wrong
        val node = strip.mesh
        val ecb = Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(MeshByteUtil.hexToBytes(node.appKey), "AES")) }
        val fields = byteArrayOf(0x30, ecb.doFinal("net_id_calculate".toByteArray())[0], 0x03, 0x01)
        val sealed = ByteArray(12) { it.toByte() }
        val header = ByteBuffer.allocate(8).putInt(1000).putShort(node.address.toShort()).putShort(1).array()
        val mask = ecb.doFinal(sealed.copyOf(16))
        val body = ByteArray(8) { (header[it].toInt() xor mask[it].toInt()).toByte() } + fields + sealed
        val crc = CrcUtil.calcCrc(header + fields + sealed) + 1
        val payload = byteArrayOf(0x02, 0x01, 0x06, (body.size + 2).toByte(), 0x05) + body + byteArrayOf(crc.toByte())
        controller.onReceive(ByteBuffer.allocate(5 + payload.size).putShort(0x0010).put(1).putShort(payload.size.toShort()).put(payload).array())

        // the strip's own answer, with its lower sequence number, is still taken
        assertEquals(true, fx.await(AtomicReference<Any>().also { controller.publishDps(paired[1], """{"1":true}""", fx.result(it)) }))
    }

    private fun <T> callback(slot: AtomicReference<Any>) = object : IThingResultCallback<T> {
        override fun onSuccess(result: T) = slot.set(result ?: "null")
        override fun onError(errorCode: String?, errorMessage: String?) = slot.set("error:$errorCode")
    }
}
