/*
 * Checks that a gateway linked directly over BLE puts its home sub-devices online and carries
 * their reports to the app's device cache and to the cloud record. setUp places the virtual
 * gateway and registers a subscriber on the SDK event bus that records each online event as
 * "devId=online". The test seeds the cloud with the gateway and a sub-device whose parentId and
 * nodeId point at the gateway, loads the home, gives the hub two sub-devices, connects with direct
 * connect on, and polls until the expected state appears. tearDown unregisters the subscriber and
 * clears DirectConnectControl's state cache, which outlives a single case.
 */
package com.calverex.sdk.ble.core.manager

import android.os.Looper
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.event.DeviceOnlineStatusEventModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import virtualdevices.BleGateway
import virtualdevices.VirtualDevice
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/** A gateway linked directly over BLE: its sub-devices' states come in as online events, their reports reach the app and the cloud. */
@RunWith(RobolectricTestRunner::class)
class DirectConnectControlTest {
    private lateinit var fx: CloudFixture
    private val gateway = VirtualDevice("vd0gwbl0031", "vdgwblpid", "BLE gateway", "DC:23:4D:00:00:31", true, false, mapOf())
    /**
     * One subscriber per test instance, registered in setUp and unregistered in tearDown, so one
     * case's events never land in another case's list.
     */
    private val subscriber = OnlineEvents()
    /**
     * A getter over the live list, so the lambda passed to until sees events as the bus adds them.
     */
    private val online get() = subscriber.seen

    /** The online events on the app's event bus (a public class: the bus calls its onEvent). */
    class OnlineEvents {
        /**
         * A CopyOnWriteArrayList lets the test thread iterate while entries are added from another
         * thread without a ConcurrentModificationException.
         */
        val seen = CopyOnWriteArrayList<String>()

        fun onEvent(event: DeviceOnlineStatusEventModel) {
            // For example sub1 going online is stored as "sub1=true", the exact string the
            // assertion compares.
            seen.add("${event.devId}=${event.online}")
        }
    }

    @Before
    fun setUp() {
        fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        VirtualDevice.place(gateway)
        ThingSmartSdk.getEventBus().register(subscriber)
    }

    @After
    fun tearDown() {
        ThingSmartSdk.getEventBus().unregister(subscriber)
        VirtualDevice.remove(gateway.uuid)
        // deviceStateCache sits on the DirectConnectControl object and outlives the test, so it is
        // cleared or the next case would start with this case's states.
        DirectConnectControl.deviceStateCache.clear()
        fx.stop()
    }

    /**
     * Polls for up to 20 s and returns quietly on timeout, leaving the following assertion to
     * report the failure.
     */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < end) {
            // idle runs only tasks already due and does not move the looper's clock, unlike
            // idleFor.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun subDevicesOfADirectlyLinkedGatewayComeOnlineAndReport() {
        fx.registerAndLogin()
        val homeId = fx.createHome("Flat", listOf()).homeId
        fx.cloud.addDevice(homeId, gateway.uuid, "BLE gateway", "vdgwblpid", mapOf("1" to true))
        // sub is the cloud's record of the device; parentId and nodeId tie it to the gateway as
        // node c1, and its "dps" object is read again at the end to see the cloud update.
        val sub = fx.cloud.addDevice(homeId, "sub1", "Door sensor", "vddoorpid", mapOf("1" to false, "2" to 50)).apply {
            put("parentId", gateway.uuid)
            put("nodeId", "c1")
        }
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        val hub = BleGateway(gateway)
        hub.addSubDevice("c1", true, mapOf("1" to false, "2" to 50))
        // c9 matches no nodeId among the home's devices.
        hub.addSubDevice("c9", true, mapOf())

        PluginManager.service(IThingBlePlugin::class.java).thingBleManager
            .connectBleDevice(listOf(BleConnectBuilder().setDevId(gateway.uuid).setDirectConnect(true)))
        // Waits for the first event only; the assertion then requires that list to hold exactly
        // sub1's event.
        until { online.isNotEmpty() }
        // c9 is no sub-device of the home: only sub1 is told
        assertEquals(listOf("sub1=true"), online)

        hub.report("c1", mapOf("1" to true))
        // Both the app cache and the cloud record must show the report, since they can update at
        // different times.
        until { ThingHomeSdk.getDataInstance().getDeviceBean("sub1").dps["1"] == true && sub.getJSONObject("dps").get("1") == true }
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("sub1").dps["1"])
        assertEquals(true, sub.getJSONObject("dps").get("1"))
    }
}
