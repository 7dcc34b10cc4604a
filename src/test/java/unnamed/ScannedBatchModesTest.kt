/*
 * Checks the modes that pair a batch of scanned devices, BEACON over BLE and LIGHTNING, against
 * PairingTest's cloud and home. Each test stores scan data in ScanRealDeviceDataDisposeOperator
 * under each uuid, hands the matching scan beans to start(), and waits on finished. The listener
 * sets finished after the second success, on onFinish, and on an error or a limit.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.bean.LightningSearchBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/** Modes that pair what a scan found, as a batch: beacon devices over BLE, lightning devices with the home's token. */
@RunWith(RobolectricTestRunner::class)
class ScannedBatchModesTest : PairingTest() {
    /**
     * Uuids of the successful pairings, synchronized so the adds and the size check share one
     * lock.
     */
    private val paired = Collections.synchronizedList(mutableListOf<String>())
    private val finished = AtomicReference<Any>()

    @After
    fun clearScans() {
        // JUnit 4 runs this before PairingTest.stopCloud. vd0gone0009 is never stored, so it is
        // not listed.
        listOf("vd0bulb0002", "vd0sens0003", "vd0plug0001").forEach { ScanRealDeviceDataDisposeOperator.removeScanData(it) }
    }

    override val listener = object : IThingMeshDeviceActiveListener {
        override fun onFind(devId: String) {}
        override fun onBind(devId: String) {}
        override fun onActiveSuccess(deviceBean: DeviceBean) {
            paired += deviceBean.uuid!!
            // Each test pairs exactly two devices, so the second success publishes the sorted
            // list, e.g. ["vd0bulb0002","vd0sens0003"] whichever arrived first. Later successes
            // don't publish again.
            if (paired.size == 2) finished.set(paired.sorted())
        }
        // An error or a limit replaces any list already there with the code or the limit bean.
        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) = finished.set(errorBean.errCode)
        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) = finished.set(limitBean)
        override fun onFinish() = finished.set(paired.sorted())
    }

    /**
     * The mode is set before setUp, which then adds the devices. The context, the home and the 10
     * timeout are the same for each test.
     */
    private fun start(mode: ThingDeviceActiveModeEnum, setUp: ThingDeviceActiveBuilder.() -> Unit) = ThingActivatorEngine().startActive(
        ThingDeviceActiveBuilder().setActiveModel(mode).setListener(listener).setContext(RuntimeEnvironment.getApplication())
            .setRelationId(homeId).setTimeOut(10).apply(setUp))

    @Test
    fun beaconModePairsEveryScannedDeviceIntoTheHomeThenFinishes() {
        val found = listOf("vd0bulb0002", "vd0sens0003").map { uuid ->
            val device = VirtualDevice.find(uuid)!!
            // Seeded like a plain BLE scan but with no mesh payload in data.
            ScanRealDeviceDataDisposeOperator.putScanData(ThingDiscoverDeviceData(ScanDeviceBean().apply {
                this.uuid = uuid; mac = device.mac; productId = device.productId; name = device.name
            }, device.name, null, priorProductId = null), uuid)
            ThingActivatorScanDeviceBean(uuid, device.name, null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
        }
        start(ThingDeviceActiveModeEnum.BEACON) { setMeshSearchBeans(found) }
        assertEquals(listOf("vd0bulb0002", "vd0sens0003"), fixture.await(finished))
    }

    @Test
    fun lightningModeReportsAFoundDeviceTheSearchNoLongerHolds() {
        val gone = ThingActivatorScanDeviceBean("vd0gone0009", "Gone", null, mutableListOf(ThingActivatorScanType.LIGHTNING), mutableListOf())
        // vd0gone0009 was never stored, and finished is read without waiting, so INVALID_PARAMETER
        // is expected before startActive returns.
        start(ThingDeviceActiveModeEnum.LIGHTNING) { setLightningSearchBeans(listOf(gone)) }
        assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, finished.get())
    }

    @Test
    fun lightningModePairsTheFoundDevicesWithTheHomesToken() {
        // Each lightning find is a SearchDeviceInfoBean whose LightningSearchBean holds only the
        // uuid. No virtual device is looked up here.
        val found = listOf("vd0plug0001", "vd0sens0003").map { uuid ->
            ScanRealDeviceDataDisposeOperator.putScanData(SearchDeviceInfoBean().apply {
                lightningSearchBean = LightningSearchBean().apply { this.uuid = uuid }
            }, uuid)
            ThingActivatorScanDeviceBean(uuid, uuid, null, mutableListOf(ThingActivatorScanType.LIGHTNING), mutableListOf())
        }
        // No token is set on the builder; only the home id is given.
        start(ThingDeviceActiveModeEnum.LIGHTNING) { setLightningSearchBeans(found) }
        assertEquals(listOf("vd0plug0001", "vd0sens0003"), fixture.await(finished))
    }
}
