/*
 * Drives MatterSupportManager against a virtual Thread device: a BLE connect, a check that the
 * device can join, and an attach that must return the network data the device holds. Each
 * asynchronous answer lands in an AtomicReference that await polls while pumping the Robolectric
 * main looper, and data adapts that reference to the manager's callback type. The BLE plugin is
 * registered before each test, and the placed device is removed afterwards so it is not left near
 * the phone.
 */
package com.calverex.sdk.matterlib

import com.calverex.sdk.ble.ThingBlePlugin
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.sdk.api.IThingDataCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import virtualdevices.VirtualDevice
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class MatterSupportManagerTest {
    private val manager = MatterSupportManager.getInstance()

    @Before
    fun setUp() {
        PluginManager.registerComponent(ThingBlePlugin::class.java)
    }

    @After
    fun tearDown() = VirtualDevice.remove("vd0thrd0009")

    /**
     * Pumps the main looper in 10 ms steps with a 5 ms pause until the slot is filled or 30 s
     * pass; a null answer cannot be told from no answer, so it fails as a timeout.
     */
    private fun <T> await(call: (AtomicReference<Any>) -> Unit): Any {
        val slot = AtomicReference<Any>()
        call(slot)
        val deadline = System.currentTimeMillis() + 30_000
        while (slot.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        return slot.get() ?: throw AssertionError("no answer in time")
    }

    private fun <T> data(slot: AtomicReference<Any>) = object : IThingDataCallback<T> {
        override fun onSuccess(result: T) = slot.set(result as Any)
        // Errors become strings, so code "error" with message "device ble is not online" yields
        // the text the out-of-reach test expects.
        override fun onError(errorCode: String, errorMessage: String) = slot.set("error:$errorCode $errorMessage")
    }

    @Test
    fun aThreadDeviceNearThePhoneIsConnectedAndHandsOverItsNetworkData() {
        // A Thread device near the phone: it can join Matter (channel 9) and answers its network data (channel 10).
        val device = VirtualDevice("vd0thrd0009", "vdthrdpid", "Thread sensor", "DC:23:4D:00:00:09", true, false, mapOf())
        // Channel 9 answers with a single byte and channel 10 with the bytes of a string, which
        // the attach call must hand back as that same string.
        device.transferChannels[9] = byteArrayOf(1)
        device.transferChannels[10] = "0e08000000000001".toByteArray()
        VirtualDevice.place(device)

        assertEquals(true, await<Boolean> { slot -> manager.connectBle(device.uuid, 3000) { slot.set(it) } })
        assertEquals(true, await<Boolean> { manager.isThreadDeviceCanAttachedToMatter(device.uuid, data(it)) })
        assertEquals("0e08000000000001", await<String> { manager.attachThreadDeviceToMatter(device.uuid, data(it)) })
    }

    @Test
    fun aDeviceOutOfReachIsNotConnectedNorAttached() {
        assertEquals(false, await<Boolean> { slot -> manager.connectBle("vd0gone0000", 50) { slot.set(it) } })
        assertEquals("error:error device ble is not online",
            await<String> { manager.attachThreadDeviceToMatter("vd0gone0000", data(it)) })
    }
}
