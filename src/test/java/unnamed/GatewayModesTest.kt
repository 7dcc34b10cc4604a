/*
 * Runs gateway modes through ThingActivatorEngine, where one start can activate several devices.
 * The listener collects every activated uuid and publishes the set only once all the uuids the
 * test waits for are in it. A LAN gateway with lan set is placed when each test instance is
 * created. After each test it is removed, along with any scan data under its uuid. pair sets the
 * awaited uuids, starts the engine with the home and a timeout of 10, awaits outcome and then
 * stops the engine.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean
import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/** Gateways: one found by the LAN search (WN), a 4G gateway with its mobile network, and a cube camera that pairs the LAN gateway beside it. */
@RunWith(RobolectricTestRunner::class)
class GatewayModesTest : PairingTest() {
    /**
     * The set grows within one test and is never cleared; JUnit gives each test its own instance,
     * so it starts empty.
     */
    private val paired = Collections.synchronizedSet(mutableSetOf<String>())
    /**
     * pair sets this before the engine starts, so callbacks of a run compare against that run's
     * uuids.
     */
    private var waitFor = emptySet<String>()
    private val gateway = VirtualDevice("vd0lang0011", "vdgwpid", "LAN gateway", "DC:23:4D:00:00:11", false, false, mapOf("1" to true))
        .apply { lan = true }

    init {
        VirtualDevice.place(gateway)
    }

    @After
    fun removeGateway() {
        VirtualDevice.remove(gateway.uuid)
        ScanRealDeviceDataDisposeOperator.removeScanData(gateway.uuid)
    }

    override val listener = object : IThingDeviceActiveListener {
        override fun onFind(devId: String) {}
        override fun onBind(devId: String) {}
        override fun onActiveSuccess(deviceBean: DeviceBean) {
            paired += deviceBean.uuid!!
            // For waitFor {gateway, plug}: after the gateway, paired is {gateway} and nothing is
            // published; after the plug it covers both and a copy is stored. compareAndSet keeps
            // the first complete set and leaves an earlier error in place.
            if (paired.containsAll(waitFor)) outcome.compareAndSet(null, paired.toSet())
        }
        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) = outcome.set(errorBean.errCode)
        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) = outcome.set(limitBean)
    }

    private fun pair(vararg uuids: String, setUp: ThingDeviceActiveBuilder.() -> Unit): Any {
        waitFor = uuids.toSet()
        val engine = ThingActivatorEngine()
        engine.startActive(ThingDeviceActiveBuilder().setListener(listener).setContext(RuntimeEnvironment.getApplication())
            .setRelationId(homeId).setTimeOut(10).apply(setUp))
        // stopActive runs after await returns, so every pair call ends its engine before the test
        // asserts.
        return fixture.await(outcome).also { engine.stopActive() }
    }

    @Test
    fun wnModePairsTheGatewayTheLanSearchFound() {
        val found = AtomicReference<Any>()
        // The LAN search should report the placed gateway as an HgwBean, with its uuid as gwId and
        // its product id as productKey.
        ThingActivatorDeviceCoreKit.getActivatorInstance().newThingGwActivator().newSearcher().registerGwSearchListener { found.set(it) }
        val hgw = fixture.await(found) as HgwBean
        assertEquals("vd0lang0011 vdgwpid", "${hgw.gwId} ${hgw.productKey}")
        // The found gateway is stored as scan data under its gwId, and the scan bean marks it
        // LOCAL_GATEWAY, so WN can look it up from the bean.
        ScanRealDeviceDataDisposeOperator.putScanData(SearchDeviceInfoBean().apply { hgwBean = hgw }, hgw.gwId)
        val scanned = ThingActivatorScanDeviceBean(hgw.gwId, "LAN gateway", null, mutableListOf(ThingActivatorScanType.LOCAL_GATEWAY), mutableListOf())
        assertEquals(setOf(gateway.uuid), pair(gateway.uuid) {
            setActiveModel(ThingDeviceActiveModeEnum.WN).setThingActivatorScanDeviceBean(scanned)
        })
    }

    @Test
    fun aCubeCameraPairsTheLanGatewayBesideItWithItsToken() {
        // With is_cube true, this QC run is expected to activate the LAN gateway as well as the
        // plug, so pair waits for both uuids.
        val both = pair(gateway.uuid, "vd0plug0001") {
            setActiveModel(ThingDeviceActiveModeEnum.QC).setSsid("Home").setPassword("password1").setToken(token())
                .setExtensions(mapOf("is_cube" to true))
        }
        assertEquals(setOf(gateway.uuid, "vd0plug0001"), both)
        assertEquals(true, VirtualDevice.find("vd0plug0001")!!.isWifiOnline)
    }

    @Test
    fun a4gGatewayActivatesWithTheTokenOverItsMobileNetwork() {
        val cellular = VirtualDevice("vd04ggw0012", "vdgwpid", "4G gateway", "DC:23:4D:00:00:12", false, true, mapOf("1" to true))
        VirtualDevice.place(cellular)
        try {
            val result = pair(cellular.uuid) {
                setActiveModel(ThingDeviceActiveModeEnum.THING_4G_GW).setToken(token())
                    .setApnInfoActiveBean(ApnInfoActiveBean("Operator", "internet", "user", "apnpass1"))
            }
            // contains is used rather than equality, so other devices activated in the same run
            // would not fail the check.
            assertTrue((result as Set<*>).contains(cellular.uuid))
            assertEquals(false, cellular.isWifiOnline)
        } finally {
            VirtualDevice.remove(cellular.uuid)
        }
    }
}
