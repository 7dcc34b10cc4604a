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
class ThingActivatorEngineTest {
    private val fixture = CloudFixture()
    private val homeId: Long
    private val outcome = AtomicReference<Any>()

    init {
        fixture.loginForPairing()
        homeId = fixture.createHome("Flat", listOf("Hall")).homeId
    }

    @After
    fun stop() {
        ThingActivateConfigExt.unRegisterChain(ThingDeviceActiveModeEnum.SINGLE_BLE)
        fixture.stop()
    }

    private val listener = object : IThingDeviceActiveListener {
        override fun onFind(devId: String) {}
        override fun onBind(devId: String) {}
        override fun onActiveSuccess(deviceBean: DeviceBean) = outcome.set(deviceBean)
        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) = outcome.set(errorBean.errCode)
        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) = outcome.set(limitBean)
    }

    private fun scanned(uuid: String): ThingActivatorScanDeviceBean {
        val device = VirtualDevice.find(uuid)!!
        val scan = ScanDeviceBean().apply {
            this.uuid = device.uuid; mac = device.mac; address = device.mac; productId = device.productId; name = device.name
            providerName = BleConfigType.PROVIDER_SINGLE_BLE.type
            configType = (if (device.wifi) BleConfigType.CONFIG_TYPE_WIFI else BleConfigType.CONFIG_TYPE_SINGLE).type
        }
        val data = ThingDiscoverDeviceData(scan, device.name, null, priorProductId = null)
        ScanRealDeviceDataDisposeOperator.putScanData(data, data.uniqueId!!)
        return ThingActivatorScanDeviceBean(data.uniqueId!!, device.name, null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
    }

    private fun builder(mode: ThingDeviceActiveModeEnum, uuid: String, password: String) = ThingDeviceActiveBuilder()
        .setActiveModel(mode).setListener(listener).setContext(RuntimeEnvironment.getApplication()).setRelationId(homeId)
        .setSsid("Home").setPassword(password).setTimeOut(10).setThingActivatorScanDeviceBean(scanned(uuid))

    @Test
    fun pairsInTheChosenModeAndResumesWithTheRightWifi() {
        val engine = ThingActivatorEngine()
        // Too short a password: the bulb is bound to the home but stays off the Wi-Fi.
        engine.startActive(builder(ThingDeviceActiveModeEnum.BLE_WIFI, "vd0bulb0002", "short"))
        assertEquals("vd0bulb0002", (fixture.await(outcome) as DeviceBean).uuid)
        assertEquals(false, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
        engine.resumeActive(ThingResumeActiveBuilder().setUuid("vd0bulb0002").setSsid("Home").setPwd("password1"))
        assertEquals(true, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
    }

    @Test
    fun aRegisteredChainRunsBeforeTheModesUseCaseAndStopReachesIt() {
        val steps = mutableListOf<String>()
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
        assertEquals(listOf("before", "stopped"), steps)
    }

    @Test
    fun btQrcodeModeGoesToTheWiredUseCaseWhichNeedsTheScannedDevice() {
        val engine = ThingActivatorEngine()
        engine.startActive(builder(ThingDeviceActiveModeEnum.BT_QRCODE, "vd0sens0003", "password1"))
        assertEquals("vd0sens0003", (fixture.await(outcome) as DeviceBean).uuid)
        outcome.set(null)
        engine.startActive(builder(ThingDeviceActiveModeEnum.BT_QRCODE, "vd0sens0003", "password1").setThingActivatorScanDeviceBean(null))
        assertEquals(com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.get())
    }

    @Test
    fun multBleModePairsEveryScannedDeviceInParallel() {
        val paired = java.util.Collections.synchronizedSet(mutableSetOf<String>())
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
        val token = AtomicReference<Any>()
        com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId,
            object : com.calverex.smart.sdk.api.IThingActivatorGetToken {
                override fun onSuccess(t: String?) = token.set(t)
                override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
            })
        ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.VIRTUAL)
            .setListener(listener).setRelationId(homeId).setPid("vdplugpid").setToken(fixture.await(token) as String))
        val device = fixture.await(outcome) as DeviceBean
        assertEquals("vdplugpid Smart plug", "${device.productId} ${device.name}")
    }

    @Test
    fun nbModeBindsTheCellularDeviceByItsIdToTheHome() {
        VirtualDevice.place(VirtualDevice("vd0nbio0004", "vdnbpid", "NB door sensor", "DC:23:4D:00:00:04", false, false, mapOf("1" to false)))
        try {
            ThingActivatorEngine().startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.NB)
                .setListener(listener).setRelationId(homeId).setUuid("vd0nbio0004"))
            assertEquals("vd0nbio0004", (fixture.await(outcome) as DeviceBean).uuid)
        } finally {
            VirtualDevice.remove("vd0nbio0004")
        }
    }
}
