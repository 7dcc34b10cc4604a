/*
 * Checks the mesh pairing modes against the cloud and virtual devices that PairingTest provides.
 * scanned() fakes a BLE scan by filling ScanRealDeviceDataDisposeOperator and returning the
 * matching scan beans. mesh() creates a mesh or SIG mesh network. pair() starts
 * ThingActivatorEngine and waits until onFinish publishes the sorted outcomes. Tests that expect a
 * parameter error read paired straight after startActive, without waiting.
 */
package unnamed

import com.calverex.sdk.os.MeshBusiness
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
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SigMeshBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/** Mesh modes: BLE devices join the home's mesh or SIG mesh and are bound to its home; a mesh gateway joins the Wi-Fi. */
@RunWith(RobolectricTestRunner::class)
class MeshModesTest : PairingTest() {
    /**
     * Outcomes as "uuid name" or "error code". The list is synchronized so the callbacks' adds and
     * the test's reads and clear share one lock.
     */
    private val paired = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Set only by onFinish, with a sorted copy, so the expected lists don't depend on the order
     * the devices finish in.
     */
    private val finished = AtomicReference<Any>()

    /**
     * JUnit 4 runs this before PairingTest.stopCloud. vd0gone0009 is never stored, so it needs no
     * removal.
     */
    @After
    fun clearScans() {
        listOf("vd0bulb0002", "vd0sens0003").forEach { ScanRealDeviceDataDisposeOperator.removeScanData(it) }
    }

    override val listener = object : IThingMeshDeviceActiveListener {
        override fun onFind(devId: String) {}
        override fun onBind(devId: String) {}
        override fun onActiveSuccess(deviceBean: DeviceBean) { paired += "${deviceBean.uuid} ${deviceBean.name}" }
        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) { paired += "error ${errorBean.errCode}" }
        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {}
        override fun onFinish() = finished.set(paired.sorted())
    }

    /** The devices as the BLE scan found them, their mesh data kept where the scan keeps what it found. */
    private fun scanned(vararg uuids: String) = uuids.map { uuid ->
        val device = VirtualDevice.find(uuid)!!
        // Stored under the uuid that the returned scan bean also carries. data is the mesh
        // payload, e.g. {"uuid":"vd0bulb0002","mac":…,"productId":…}, built from the virtual
        // device.
        ScanRealDeviceDataDisposeOperator.putScanData(ThingDiscoverDeviceData(ScanDeviceBean().apply {
            this.uuid = uuid; mac = device.mac; productId = device.productId; name = device.name
            data = """{"uuid":"$uuid","mac":"${device.mac}","productId":"${device.productId}"}"""
        }, device.name, null, priorProductId = null), uuid)
        ThingActivatorScanDeviceBean(uuid, device.name, null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
    }

    /**
     * Blocks on fixture.await until the MeshBusiness call answers. The cast to T is unchecked, so
     * a result of another type fails only where the caller uses it.
     */
    private fun <T> mesh(create: MeshBusiness.(com.calverex.smart.android.network.Business.ResultListener<T>) -> Unit): T {
        val made = AtomicReference<Any>()
        MeshBusiness().create(fixture.listener(made))
        @Suppress("UNCHECKED_CAST")
        return fixture.await(made) as T
    }

    /**
     * setUp runs last, so a test adds the mode and the devices and may override the context, the
     * home or the 10 timeout. Returns what onFinish stored.
     */
    private fun pair(setUp: ThingDeviceActiveBuilder.() -> Unit): Any {
        ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setListener(listener)
            .setContext(RuntimeEnvironment.getApplication()).setRelationId(homeId).setTimeOut(10).apply(setUp))
        return fixture.await(finished)
    }

    @Test
    fun meshSubModeBindsEachScannedDeviceToTheMeshsHome() {
        val mesh = mesh<BlueMeshBean> { createMesh(homeId, "Mesh", it) }
        val result = pair { setActiveModel(ThingDeviceActiveModeEnum.MESH_SUB).setMeshSearchBeans(scanned("vd0bulb0002", "vd0sens0003")).setCurrentMeshBean(mesh) }
        assertEquals(listOf("vd0bulb0002 Smart bulb", "vd0sens0003 Thermometer"), result)
    }

    @Test
    fun meshSubModeWithADeviceTheScanDidNotKeepIsAnInvalidParameter() {
        val gone = ThingActivatorScanDeviceBean("vd0gone0009", "Lamp", null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
        // vd0gone0009 has no scan data, so the whole batch is expected to fail once with
        // INVALID_PARAMETER, with no success for the bulb either.
        ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setListener(listener).setActiveModel(ThingDeviceActiveModeEnum.MESH_SUB)
            .setMeshSearchBeans(scanned("vd0bulb0002") + gone).setCurrentMeshBean(BlueMeshBean()))
        assertEquals(listOf("error ${ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode}"), paired)
    }

    @Test
    fun sigMeshSubModeNeedsTheNetworkAndBindsTheDeviceIntoIt() {
        ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setListener(listener)
            .setActiveModel(ThingDeviceActiveModeEnum.SIGMESH_SUB).setMeshSearchBeans(scanned("vd0sens0003")))
        assertEquals(listOf("error ${ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode}"), paired)
        // Emptied so the second run's list holds only its own entries.
        paired.clear()
        val network = mesh<SigMeshBean> { createSigMesh(homeId, it) }
        assertEquals(listOf("vd0sens0003 Thermometer"), pair {
            setActiveModel(ThingDeviceActiveModeEnum.SIGMESH_SUB).setMeshSearchBeans(scanned("vd0sens0003")).setSigmeshNetwork(network)
        })
    }

    @Test
    fun sigMeshSubModeSkipsAScannedDeviceWithoutMeshData() {
        val found = scanned("vd0bulb0002", "vd0sens0003")
        // found[0] is the bulb. With its payload gone, the expected list holds the sensor alone
        // and no error entry, so the bulb is skipped rather than failed.
        ScanRealDeviceDataDisposeOperator.getDiscoverData(found[0])!!.scanDeviceBean!!.data = null
        val network = mesh<SigMeshBean> { createSigMesh(homeId, it) }
        assertEquals(listOf("vd0sens0003 Thermometer"), pair {
            setActiveModel(ThingDeviceActiveModeEnum.SIGMESH_SUB).setMeshSearchBeans(found).setSigmeshNetwork(network)
        })
    }

    @Test
    fun aMeshGatewayJoinsTheHomeAndTheWifi() {
        val mesh = mesh<BlueMeshBean> { createMesh(homeId, "Mesh", it) }
        assertEquals(listOf("vd0bulb0002 Smart bulb"), pair {
            setActiveModel(ThingDeviceActiveModeEnum.MESH_GW).setThingActivatorScanDeviceBean(scanned("vd0bulb0002").single())
                .setSsid("Home").setPassword("password1").setCurrentMeshBean(mesh)
        })
        // The success callback doesn't show the Wi-Fi step, so the virtual bulb itself is asked.
        assertEquals(true, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
    }
}
