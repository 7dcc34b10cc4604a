/*
 * Drives ThingActivatorEngine through many pairing modes against PairingTest's cloud, home and
 * virtual devices, and checks the Wi-Fi list, resume, stop and a registered interceptor chain.
 * BLE-based tests go through builder(), which calls scanned() to store a scan of the named virtual
 * device and attaches its scan bean. Other modes are built by hand, often with the home token from
 * token(). Each test waits on outcome, which the base listener sets to the DeviceBean, an error
 * code or a limit bean. Tests that pair twice set outcome back to null between runs.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivateConfigExt
import com.calverex.smart.activator.core.kit.active.chains.AbsInterceptor
import com.calverex.smart.activator.core.kit.active.chains.IRequest
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** The pairing engine: the chosen mode's use case, resume and stop, and a registered interceptor chain. */
@RunWith(RobolectricTestRunner::class)
class ThingActivatorEngineTest : PairingTest() {
    @After
    fun unregisterChain() {
        // Only one test registers a SINGLE_BLE chain. Because @After runs even when that test
        // fails, its chain is still unregistered.
        ThingActivateConfigExt.unRegisterChain(ThingDeviceActiveModeEnum.SINGLE_BLE)
    }

    private fun scanned(uuid: String): ThingActivatorScanDeviceBean {
        val device = VirtualDevice.find(uuid)!!
        // address and mac both take the device's MAC. The config type follows the virtual device:
        // CONFIG_TYPE_WIFI when it has Wi-Fi, CONFIG_TYPE_SINGLE otherwise, with the single-BLE
        // provider either way.
        val scan = ScanDeviceBean().apply {
            this.uuid = device.uuid; mac = device.mac; address = device.mac; productId = device.productId; name = device.name
            providerName = BleConfigType.PROVIDER_SINGLE_BLE.type
            configType = (if (device.wifi) BleConfigType.CONFIG_TYPE_WIFI else BleConfigType.CONFIG_TYPE_SINGLE).type
        }
        val data = ThingDiscoverDeviceData(scan, device.name, null, priorProductId = null)
        // Keyed by the scan data's uniqueId, and the returned bean carries the same id, so the two
        // match whatever uniqueId is made from.
        ScanRealDeviceDataDisposeOperator.putScanData(data, data.uniqueId!!)
        return ThingActivatorScanDeviceBean(data.uniqueId!!, device.name, null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
    }

    /**
     * Every call runs scanned(uuid), so building twice stores the scan again. Setters chained
     * after this, as in the BT_QRCODE and MULT_BLE tests, replace what it sets.
     */
    private fun builder(mode: ThingDeviceActiveModeEnum, uuid: String, password: String) = ThingDeviceActiveBuilder()
        .setActiveModel(mode).setListener(listener).setContext(RuntimeEnvironment.getApplication()).setRelationId(homeId)
        .setSsid("Home").setPassword(password).setTimeOut(10).setThingActivatorScanDeviceBean(scanned(uuid))

    @Test
    fun apModePairsTheWifiPlugAndGivesTheWifiItSeesAndResumes() {
        // Robolectric's shadow WifiManager reports one network, "Home" at -60 dBm with WPA2, which
        // requestWifiList is later expected to return.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager::class.java))
            .setScanResults(listOf(android.net.wifi.ScanResult().apply { SSID = "Home"; level = -60; capabilities = "[WPA2]" }))
        val engine = ThingActivatorEngine()
        // AP mode gets no scan bean or home id, only the token from token(). The outcome it
        // reports here is an error code string.
        engine.startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.AP).setListener(listener)
            .setContext(RuntimeEnvironment.getApplication()).setSsid("Home").setPassword("short").setTimeOut(10).setToken(token()))
        // Too short a password: the plug cannot join the Wi-Fi, so it does not reach the cloud.
        assertEquals("WIFI_PASSWORD_ERROR", fixture.await(outcome))
        // No devId on the virtual plug shows it never activated in the cloud.
        assertEquals(null, VirtualDevice.find("vd0plug0001")!!.devId())
        val networks = AtomicReference<Any>()
        // On error the code is stored instead of a list, which fails the cast to List below rather
        // than the assertion.
        engine.requestWifiList(com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean(), object : com.calverex.smart.activator.core.kit.listener.IResultResponse {
            override fun onSuccess(result: Any?) = networks.set(result)
            override fun onError(code: String?, msg: String?) = networks.set(code)
        })
        assertEquals("Home", (fixture.await(networks) as List<*>).map { (it as com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean).ssid }.single())
        engine.resumeActive(ThingResumeActiveBuilder().setSsid("Home").setPwd("password1"))
        // This is checked right after resumeActive without waiting, as is the BLE_WIFI resume, so
        // each resume is expected to be done when the call returns.
        assertEquals(true, VirtualDevice.find("vd0plug0001")!!.isWifiOnline)
    }

    @Test
    fun pairsInTheChosenModeAndResumesWithTheRightWifi() {
        val engine = ThingActivatorEngine()
        // Too short a password: the bulb is bound to the home but stays off the Wi-Fi.
        engine.startActive(builder(ThingDeviceActiveModeEnum.BLE_WIFI, "vd0bulb0002", "short"))
        assertEquals("vd0bulb0002", (fixture.await(outcome) as DeviceBean).uuid)
        assertEquals(false, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
        // Unlike the AP resume, this one names the device by uuid.
        engine.resumeActive(ThingResumeActiveBuilder().setUuid("vd0bulb0002").setSsid("Home").setPwd("password1"))
        assertEquals(true, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
    }

    @Test
    fun aRegisteredChainRunsBeforeTheModesUseCaseAndStopReachesIt() {
        val steps = mutableListOf<String>()
        // Records that it ran, then passes the request on with goNext so the mode's use case still
        // pairs the sensor. interrupt records the stop and defers to the base class.
        ThingActivateConfigExt.registerChain(ThingDeviceActiveModeEnum.SINGLE_BLE, object : AbsInterceptor() {
            override fun execute(request: IRequest) {
                steps += "before"
                goNext(request)
            }

            override fun interrupt() {
                steps += "stopped"
                super.interrupt()
            }
        }, null)
        val engine = ThingActivatorEngine()
        engine.startActive(builder(ThingDeviceActiveModeEnum.SINGLE_BLE, "vd0sens0003", "password1"))
        assertEquals("Thermometer", (fixture.await(outcome) as DeviceBean).name)
        engine.stopActive()
        // Exactly one execute and one interrupt are expected: the chain ran once before pairing,
        // and stopActive reached it afterwards.
        assertEquals(listOf("before", "stopped"), steps)
    }

    @Test
    fun btQrcodeModeGoesToTheWiredUseCaseWhichNeedsTheScannedDevice() {
        val engine = ThingActivatorEngine()
        engine.startActive(builder(ThingDeviceActiveModeEnum.BT_QRCODE, "vd0sens0003", "password1"))
        assertEquals("vd0sens0003", (fixture.await(outcome) as DeviceBean).uuid)
        // Cleared so the next assertion can't read the first run's DeviceBean.
        outcome.set(null)
        // The same mode without a scan bean. outcome is read without waiting, so INVALID_PARAMETER
        // is expected before startActive returns.
        engine.startActive(builder(ThingDeviceActiveModeEnum.BT_QRCODE, "vd0sens0003", "password1").setThingActivatorScanDeviceBean(null))
        assertEquals(com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.get())
    }

    @Test
    fun multBleModePairsEveryScannedDeviceInParallel() {
        val paired = java.util.Collections.synchronizedSet(mutableSetOf<String>())
        // The listener delegates to PairingTest's listener except for successes, which it collects
        // and publishes as a set once both devices have paired. An error would land in outcome as
        // a code and fail the comparison.
        val builder = builder(ThingDeviceActiveModeEnum.MULT_BLE, "vd0bulb0002", "password1")
            .setMeshSearchBeans(listOf(scanned("vd0bulb0002"), scanned("vd0sens0003")))
            .setListener(object : IThingDeviceActiveListener by listener {
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    paired += deviceBean.uuid!!
                    if (paired.size == 2) outcome.set(paired)
                }
            })
        ThingActivatorEngine().startActive(builder)
        assertEquals(setOf("vd0bulb0002", "vd0sens0003"), fixture.await(outcome))
    }

    @Test
    fun virtualModeAddsADemoDeviceOfTheProductToTheTokensHome() {
        // Given no context or scan bean, only a product id and a token. The device is expected
        // back as product vdplugpid named Smart plug.
        ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.VIRTUAL)
            .setListener(listener).setRelationId(homeId).setPid("vdplugpid").setToken(token()))
        val device = fixture.await(outcome) as DeviceBean
        assertEquals("vdplugpid Smart plug", "${device.productId} ${device.name}")
    }

    @Test
    fun nbAndGprsModesBindTheCellularDeviceByItsIdToTheHome() {
        for ((mode, uuid) in listOf(ThingDeviceActiveModeEnum.NB to "vd0nbio0004", ThingDeviceActiveModeEnum.GPRS to "vd0gprs0009")) {
            // Each cellular device exists only for its own run and is removed in finally, even on
            // a failed assertion. It is paired by uuid alone, with no scan or Wi-Fi.
            VirtualDevice.place(VirtualDevice(uuid, "vdnbpid", "Cellular door sensor", "DC:23:4D:00:00:04", false, false, mapOf("1" to false)))
            try {
                outcome.set(null)
                ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setActiveModel(mode)
                    .setListener(listener).setRelationId(homeId).setUuid(uuid))
                assertEquals(uuid, (fixture.await(outcome) as DeviceBean).uuid)
            } finally {
                VirtualDevice.remove(uuid)
            }
        }
    }

    @Test
    fun bleCat1ModePairsTheScannedDeviceOverBleWithTheHomesToken() {
        ThingActivatorEngine().startActive(builder(ThingDeviceActiveModeEnum.BLE_CAT1, "vd0sens0003", "password1"))
        assertEquals("vd0sens0003", (fixture.await(outcome) as DeviceBean).uuid)
    }

    @Test
    fun qrModeBindsAGatewayWhoseSubModeBindsTheSubDeviceNearItUnderIt() {
        // Placed for this test only. finally stops the engine and removes both devices even if an
        // assertion fails.
        val gateway = VirtualDevice("vd0gway0007", "vdgwpid", "Gateway", "DC:23:4D:00:00:07", true, true, mapOf("1" to true))
        val sensor = VirtualDevice("vd0zigb0008", "vdsenspid", "Zigbee sensor", "DC:23:4D:00:00:08", false, false, mapOf("1" to 200))
        listOf(gateway, sensor).forEach { VirtualDevice.place(it) }
        val engine = ThingActivatorEngine()
        try {
            engine.startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.QR)
                .setListener(listener).setRelationId(homeId).setUuid(gateway.uuid))
            val gwId = (fixture.await(outcome) as DeviceBean).devId
            outcome.set(null)
            // SUB mode on the same engine gets only the gateway's devId from the QR run and a 5
            // timeout. The sensor expected back carries that devId as parentId.
            engine.startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.SUB).setListener(listener).setGwId(gwId).setTimeOut(5))
            assertEquals("vd0zigb0008 $gwId", (fixture.await(outcome) as DeviceBean).let { "${it.uuid} ${it.parentId}" })
        } finally {
            engine.stopActive()
            listOf(gateway, sensor).forEach { VirtualDevice.remove(it.uuid) }
        }
    }

    @Test
    fun freePassAndGatewayRouterModesPairNewDevicesOverAPairedDevicesWifi() {
        // EZ pairs a Wi-Fi device with the home's token. Its devId becomes the relay that both
        // later modes are given.
        ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.EZ).setListener(listener)
            .setSsid("Home").setPassword("password1").setTimeOut(10).setToken(token()))
        val relay = (fixture.await(outcome) as DeviceBean).devId
        for ((mode, uuid) in listOf(ThingDeviceActiveModeEnum.FREE_PASS to "vd0fpas0005", ThingDeviceActiveModeEnum.GW_ROUTER to "vd0gwro0006")) {
            // Each plug is placed with its own uuid and removed after its check, so only one of
            // them is present at a time.
            VirtualDevice.place(VirtualDevice(uuid, "vdplugpid", "Plug $uuid", "DC:23:4D:00:00:05", false, true, mapOf("1" to false)))
            outcome.set(null)
            ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setActiveModel(mode).setListener(listener)
                .setDevList(listOf(relay)).setTimeOut(10).setToken(token()))
            assertEquals(uuid, (fixture.await(outcome) as DeviceBean).uuid)
            assertEquals(true, VirtualDevice.find(uuid)!!.isWifiOnline)
            VirtualDevice.remove(uuid)
        }
    }

    @Test
    fun replacePidModePairsTheDeviceAsTheProductItsTokenWasAskedFor() {
        // The productId expected back is the pid given to setReplacePid.
        ThingActivatorEngine().startActive(builder(ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE, "vd0bulb0002", "password1").setReplacePid("vdbulb2pid"))
        assertEquals("vd0bulb0002 vdbulb2pid", (fixture.await(outcome) as DeviceBean).let { "${it.uuid} ${it.productId}" })
    }
}
