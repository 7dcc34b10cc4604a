package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.calverex.sdk.matter.ThingMatterDevicePlugin
import com.calverex.sdk.matter.discover.DiscoveryDeviceManager
import com.calverex.sdk.matter.discover.nsd.NsdResolveService
import com.calverex.sdk.matterlib.ChipControllerManager
import com.calverex.sdk.matterlib.ConnectedNodeManager
import com.calverex.sdk.matterlib.MatterDeviceBeanCache
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ActiveStateEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingMatterThirdPartDeviceActiveExt
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.bean.DeviceBean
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
import org.robolectric.shadows.ShadowLooper
import virtualdevices.MatterNode
import virtualdevices.VirtualDevice
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicReference

/** The Matter mode and scan channel through the Matter plugin: a Matter plug (the device stand-in) found on the network and over BLE, commissioned onto the app's fabric and bound to the home. */
@RunWith(RobolectricTestRunner::class)
class MatterModesTest : PairingTest() {
    private val states = mutableListOf<ActiveStateEnum>()
    private val app = RuntimeEnvironment.getApplication()
    private val plug = MatterNode(3840, 20202021, "AA:BB:CC:DD:EE:02", VirtualDevice.find("vd0plug0001"))

    /** The kit reads the Matter plugin once, when it is first used; the test puts the program's there and takes it away after. */
    private fun useMatterPlugin(plugin: IThingMatterDevicePlugin?) =
        ThingActivatorDeviceCoreKit::class.java.getDeclaredField("mMatterPlugin").apply { isAccessible = true }.set(ThingActivatorDeviceCoreKit, plugin)

    @Before
    fun radios() {
        BluetoothAdapter.getDefaultAdapter().enable()
        val service = Robolectric.buildService(NsdResolveService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NsdResolveService::class.java), service.onBind(null))
    }

    @After
    fun noMatterPlugin() {
        useMatterPlugin(null)
        DiscoveryDeviceManager.INSTANCE.stopDiscovery()
        plug.close()
        MatterDeviceBeanCache.getInstance().clear()
        ConnectedNodeManager.getInstance().clear()
        ChipControllerManager.getInstance().deviceController = null
    }

    private fun <T : Any> waitFor(get: () -> T?): T {
        val found = AtomicReference<T>()
        val end = System.currentTimeMillis() + 30_000
        while (found.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            get()?.let { found.set(it) } ?: Thread.sleep(5)
        }
        return fixture.await(found)
    }

    private val matterListener = object : IThingMatterThirdPartDeviceActiveExt {
        override fun onDeviceStateUpdate(state: ActiveStateEnum) { states += state }
        override fun onDeviceAttestationFailed(deviceControllerPtr: Long, devicePtr: Long, errorCode: Int) {}
        override fun onFind(devId: String) {}
        override fun onBind(devId: String) {}
        override fun onActiveSuccess(deviceBean: DeviceBean) = outcome.set(deviceBean)
        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) = outcome.set(errorBean.errCode)
        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) = outcome.set(limitBean)
    }

    private fun start(listener: com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener) = ThingActivatorEngine().startActive(
        ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.MATTER).setListener(listener)
            .setContext(app).setRelationId(homeId).setTimeOut(20)
            .setMatterPayload("MT:Y.K9042C00KA0648G00").setSsid("Home").setPassword("password1").setDeviceName("Desk plug"))

    @Test
    fun matterModeCommissionsTheDeviceOfTheSetupCodeAndBindsItToTheHome() {
        useMatterPlugin(null)
        start(listener)
        assertEquals("INVALID_PARAMETER", fixture.await(outcome))
        outcome.set(null)

        useMatterPlugin(ThingMatterDevicePlugin())
        start(matterListener)
        // The plug announces itself on the network (its commissionable record), and NSD resolves it.
        val nsd = shadowOf(app.getSystemService(Context.NSD_SERVICE) as NsdManager)
        val record = NsdServiceInfo().apply { serviceName = "3A1B2C3D4E5F6071"; serviceType = "_matterc._udp" }
        waitFor { nsd.getDiscoveryListeners("_matterc._udp")?.firstOrNull() }.onServiceFound(record)
        waitFor { nsd.getResolveListeners(record)?.firstOrNull() }.onServiceResolved(NsdServiceInfo().apply {
            serviceName = record.serviceName; serviceType = record.serviceType
            host = InetAddress.getByName("127.0.0.1"); port = 5540
            setAttribute("D", "3840"); setAttribute("VP", "65521+32769"); setAttribute("CM", "1")
        })

        val device = fixture.await(outcome) as DeviceBean
        assertEquals("vd0plug0001" to "Desk plug", device.uuid to device.name)
        assertEquals(listOf(ActiveStateEnum.COMMISSION_STATE_NOCSIGNING, ActiveStateEnum.COMMISSION_STATE_COMMISSION, ActiveStateEnum.COMMISSION_STATE_ACTIVATING), states)
        assertEquals(plug.nodeId, MatterDeviceBeanCache.getInstance().getMatterDeviceBean(device.devId).nodeId)
        assertTrue("the controller holds a session with it", ConnectedNodeManager.getInstance().isDeviceOnline(device.devId))
    }

    @Test
    fun matterScanReportsTheDevicesThatAdvertiseNearby() {
        useMatterPlugin(ThingMatterDevicePlugin())
        val found = AtomicReference<String>()
        val key = ThingActivatorScanDeviceManager.startMatterDeviceSearch(5_000, object : ThingActivatorScanCallback {
            override fun deviceFound(bean: ThingActivatorScanDeviceBean) = found.set("${bean.uniqueId} ${bean.supprotActivatorTypeList}")
            override fun deviceRepeat(bean: ThingActivatorScanDeviceBean) {}
            override fun deviceUpdate(bean: ThingActivatorScanDeviceBean) {}
            override fun scanFailure(bean: ThingActivatorScanFailureBean) {}
            override fun scanFinish() {}
        })
        // The plug's advertisement: Matter service data (opcode 0, discriminator 3840, vendor, product).
        val matter = byteArrayOf(0, 0x00, 0x0F, 0xF1.toByte(), 0xFF.toByte(), 1, 0x80.toByte(), 0)
        val advert = byteArrayOf(2, 1, 6, (3 + matter.size).toByte(), 0x16, 0xF6.toByte(), 0xFF.toByte(), *matter)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        waitFor { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.firstOrNull() }
            .onScanResult(1, ScanResult(adapter.getRemoteDevice(plug.bleAddress), ScanRecord.parseFromBytes(advert), -50, 0))
        assertEquals("3840 [MATTER_DISCOVERY]", fixture.await(found))
        ThingActivatorScanDeviceManager.stopScan(key)
        assertTrue("the scan stopped", shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
    }
}
