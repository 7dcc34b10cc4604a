package com.calverex.smart.activator.core.kit.scan

import android.os.Looper
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.android.network.CloudFixture
import unnamed.loginForPairing
import org.junit.After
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
    private val fixture = CloudFixture()

    init {
        fixture.loginForPairing()
    }

    @After
    fun stop() = fixture.stop()

    @Test
    fun bluetoothScanReportsEachDeviceOnceThenRepeatsUntilItsTimeIsUp() {
        val found = mutableMapOf<String, String>()
        val repeated = AtomicReference<String>()
        val finished = AtomicReference<Boolean>()
        val callback = object : ThingActivatorScanCallback {
            override fun deviceFound(bean: ThingActivatorScanDeviceBean) {
                found[bean.uniqueId] = "${bean.scanDeviceTypeList} ${bean.supprotActivatorTypeList}"
            }
            override fun deviceRepeat(bean: ThingActivatorScanDeviceBean) = repeated.set(bean.uniqueId)
            override fun deviceUpdate(bean: ThingActivatorScanDeviceBean) { found[bean.uniqueId] = "updated" }
            override fun scanFailure(bean: ThingActivatorScanFailureBean) { found["failure"] = bean.errorCode }
            override fun scanFinish() = finished.set(true)
        }
        assertNull(ThingActivatorScanDeviceManager.startScan(com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder(), callback))
        ThingActivatorScanDeviceManager.startBlueToothDeviceSearch(5_000, listOf(ScanType.SINGLE), callback)
        fixture.await(repeated)
        assertEquals(mapOf("vd0bulb0002" to "[BLUETOOTH] [BLE_WIFI]", "vd0sens0003" to "[BLUETOOTH] [SINGLE_BLE]"), found)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(true, finished.get())
    }
}
