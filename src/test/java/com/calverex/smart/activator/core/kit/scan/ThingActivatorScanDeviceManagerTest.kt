/*
 * Starts each of ThingActivatorScanDeviceManager's scan channels against virtual devices and a
 * fake cloud, then checks what the shared callback recorded. The callback keys found by each
 * device's uniqueId, with its scan and activator type lists as the value, keeps the first id in
 * firstFound, and writes updates and failures into the same map, so any unexpected event breaks
 * the equality checks. Tests wait on firstFound or repeated, stop the scan by the key it returned,
 * and compare the map. Teardown removes the LAN gateway, resets the nearby devices and stops the
 * fixture.
 */
package com.calverex.smart.activator.core.kit.scan

import android.os.Looper
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.android.network.CloudFixture
import unnamed.loginForPairing
import org.junit.After
import virtualdevices.VirtualDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** Scanning by channel: each device is reported once, a second sighting is a repeat, and the run ends when its time is up. */
@RunWith(RobolectricTestRunner::class)
class ThingActivatorScanDeviceManagerTest {
    /** A gateway on the phone's LAN, placed before the cloud starts so that its product is known. */
    private val gateway = VirtualDevice("vd0lang0021", "vdgwpid", "LAN gateway", "DC:23:4D:00:00:21", false, false, mapOf("1" to true))
        .apply { lan = true }.also { VirtualDevice.place(it) }
    private val fixture = CloudFixture()

    init {
        fixture.loginForPairing()
    }

    @After
    fun stop() {
        VirtualDevice.remove(gateway.uuid)
        VirtualDevice.nearby().forEach { it.reset() }
        fixture.stop()
    }

    /**
     * The map starts empty with each test instance, and the search helpers clear it between
     * searches.
     */
    private val found = mutableMapOf<String, String>()
    private val repeated = AtomicReference<String>()
    private val finished = AtomicReference<Boolean>()
    /**
     * compareAndSet keeps only the first device found, so a wait on it wakes on the first report
     * and later reports do not overwrite it.
     */
    private val firstFound = AtomicReference<String>()
    private val callback = object : ThingActivatorScanCallback {
        override fun deviceFound(bean: ThingActivatorScanDeviceBean) {
            found[bean.uniqueId] = "${bean.scanDeviceTypeList} ${bean.supprotActivatorTypeList}"
            firstFound.compareAndSet(null, bean.uniqueId)
        }
        override fun deviceRepeat(bean: ThingActivatorScanDeviceBean) = repeated.set(bean.uniqueId)
        // An update replaces the type text with "updated" and a failure is filed under the key
        // "failure", so either one shows up as a mismatch in the map compared.
        override fun deviceUpdate(bean: ThingActivatorScanDeviceBean) { found[bean.uniqueId] = "updated" }
        override fun scanFailure(bean: ThingActivatorScanFailureBean) { found["failure"] = bean.errorCode }
        override fun scanFinish() = finished.set(true)
    }

    /**
     * Fetches an activator token for the home through the activator instance; an error comes back
     * as "error:" plus its code.
     */
    private fun token(homeId: Long): String {
        val token = AtomicReference<Any>()
        com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId,
            object : com.calverex.smart.sdk.api.IThingActivatorGetToken {
                override fun onSuccess(t: String?) = token.set(t)
                override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
            })
        return fixture.await(token) as String
    }

    @Test
    fun bluetoothScanReportsEachDeviceOnceThenRepeatsUntilItsTimeIsUp() {
        // An empty builder yields a null key.
        assertNull(ThingActivatorScanDeviceManager.startScan(com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder(), callback))
        ThingActivatorScanDeviceManager.startBlueToothDeviceSearch(5_000, listOf(ScanType.SINGLE), callback)
        // A repeat means a device was seen a second time; by then both nearby BLE devices were
        // reported once, the bulb as BLE with Wi-Fi and the sensor as single BLE.
        fixture.await(repeated)
        assertEquals(mapOf("vd0bulb0002" to "[BLUETOOTH] [BLE_WIFI]", "vd0sens0003" to "[BLUETOOTH] [SINGLE_BLE]"), found)
        // Advancing the main looper by the scan's 5 s lets its timer end the run with scanFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(true, finished.get())
    }

    @Test
    fun ezScanPairsThePlugInPairingModeAndReportsItFoundOverEz() {
        val homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        // Passes the phone's Wi-Fi name and password and a pairing token for the new home.
        val key = ThingActivatorScanDeviceManager.startEzDeviceSearch(org.robolectric.RuntimeEnvironment.getApplication(),
            "Home", "password1", token(homeId), 10_000, callback)
        fixture.await(firstFound)
        ThingActivatorScanDeviceManager.stopScan(key)
        assertEquals(listOf("[EZ] [EZ]"), found.values.toList())
    }

    @Test
    fun localGatewayScanReportsTheLanGatewayWithItsProductName() {
        val key = ThingActivatorScanDeviceManager.startLocalGatewayDeviceSearch(5_000, callback)
        fixture.await(firstFound)
        ThingActivatorScanDeviceManager.stopScan(key)
        // Only the LAN gateway placed by the field answers, and it is reported with activator type
        // WN.
        assertEquals(mapOf("vd0lang0021" to "[LOCAL_GATEWAY] [WN]"), found)
    }

    /** Found devices wait to be paired, so a second search does not report them again until they are cancelled. */
    @Test
    fun lightningScanThroughAGatewayReportsTheUnpairedBleDevicesAgainOnlyOnceCancelled() {
        // With no gateway to search through, no key is returned.
        assertNull(ThingActivatorScanDeviceManager.startLightningDeviceSearch(emptyList(), 5_000, callback))
        val lightning = listOf("vd0bulb0002" to "[LIGHTNING] [LIGHTNING]", "vd0sens0003" to "[LIGHTNING] [LIGHTNING]")
        val beans = mutableListOf<ThingActivatorScanDeviceBean>()
        fun search(): Map<String, String> {
            found.clear()
            firstFound.set(null)
            // Delegates to the shared callback but also collects each found bean, so the beans can
            // be cancelled later.
            val key = ThingActivatorScanDeviceManager.startLightningDeviceSearch(listOf("vd0lang0021"), 5_000, object : ThingActivatorScanCallback by callback {
                override fun deviceFound(bean: ThingActivatorScanDeviceBean) = callback.deviceFound(bean).also { beans += bean }
            })
            // Polls up to 300 rounds, idling the main looper and sleeping 10 ms, until two devices
            // are found; the rounds after that do nothing.
            repeat(300) { if (found.size < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            ThingActivatorScanDeviceManager.stopScan(key)
            return found.toMap()
        }
        assertEquals(lightning.toMap(), search())
        // The devices found in the first search are still held for pairing, so this search reports
        // none.
        assertEquals(emptyMap<String, String>(), search())
        unnamed.ThingActivatorImpl.canelLightningDeviceStatus(beans)
        assertEquals(lightning.toMap(), search())
        // Cancels again, this time with the beans of the first and third searches.
        unnamed.ThingActivatorImpl.canelLightningDeviceStatus(beans)
    }

    /** The channels that pair through a paired device report what it pairs: the free-password and gateway-router devices on its Wi-Fi, the gateway's sub-device. */
    @Test
    fun channelsThroughAPairedDeviceReportTheDevicesItPairs() {
        VirtualDevice.remove(gateway.uuid)
        val homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        // The paired plug is the device that each of the three channels searches through.
        val relay = fixture.pairNearby(homeId, "vd0plug0001")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        fun search(device: VirtualDevice, start: () -> com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey?): Map<String, String> {
            VirtualDevice.place(device)
            found.clear()
            firstFound.set(null)
            val key = start()
            try {
                fixture.await(firstFound)
                // A reported id is mapped back to the placed device's uuid when a virtual device
                // matches it; otherwise it is kept as it is.
                return found.mapKeys { VirtualDevice.findAny(it.key)?.uuid ?: it.key }
            } finally {
                // Runs even when the wait fails, so neither the scan nor the placed device
                // outlives one search.
                ThingActivatorScanDeviceManager.stopScan(key)
                VirtualDevice.remove(device.uuid)
            }
        }
        assertEquals(mapOf("vd0fpas0005" to "[FREE_PWD] [FREE_PASS]"),
            search(VirtualDevice("vd0fpas0005", "vdplugpid", "Plug 5", "DC:23:4D:00:00:05", false, true, mapOf("1" to false))) {
                ThingActivatorScanDeviceManager.startFreePwdDeviceSearch(app, listOf(relay), token(homeId), 10_000, callback)
            })
        assertEquals(mapOf("vd0gwro0006" to "[GW_ROUTER] [GW_ROUTER]"),
            search(VirtualDevice("vd0gwro0006", "vdplugpid", "Plug 6", "DC:23:4D:00:00:06", false, true, mapOf("1" to false))) {
                ThingActivatorScanDeviceManager.startGatewayRouterDeviceSearch(app, token(homeId), listOf(relay), 10_000, callback)
            })
        assertEquals(mapOf("vd0zigb0008" to "[SUB] [SUB]"),
            search(VirtualDevice("vd0zigb0008", "vdsenspid", "Zigbee sensor", "DC:23:4D:00:00:08", false, false, mapOf("1" to 200))) {
                ThingActivatorScanDeviceManager.startGatewaySubDeviceSearch(relay, 10_000, callback)
            })
    }
}
