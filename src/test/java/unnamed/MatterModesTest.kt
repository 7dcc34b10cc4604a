package unnamed

import com.calverex.sdk.matter.activator.IDynamicDiscoveryListener
import com.calverex.sdk.matter.activator.IMatterActivator
import com.calverex.sdk.matter.activator.IMatterDiscoveryActivator
import com.calverex.sdk.matter.activator.SetupPayload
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
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.MatterActivatorCallback
import com.calverex.smart.sdk.api.MatterActivatorExtCallback
import com.calverex.smart.sdk.bean.CommissioningParameters
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterDiscovery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** The Matter mode and scan channel: commissioning and discovery through the Matter plugin (here a double that hands back the plug), its states, and the name given. */
@RunWith(RobolectricTestRunner::class)
class MatterModesTest : PairingTest() {
    private val states = mutableListOf<ActiveStateEnum>()
    private val commissioned = AtomicReference<CommissioningParameters>()

    /** The kit reads the Matter plugin once, when it is first used; the test puts its double there and takes it away after. */
    private fun useMatterPlugin(plugin: IThingMatterDevicePlugin?) =
        ThingActivatorDeviceCoreKit::class.java.getDeclaredField("mMatterPlugin").apply { isAccessible = true }.set(ThingActivatorDeviceCoreKit, plugin)

    @After
    fun noMatterPlugin() = useMatterPlugin(null)

    private val matterListener = object : IThingMatterThirdPartDeviceActiveExt {
        override fun onDeviceStateUpdate(state: ActiveStateEnum) { states += state }
        override fun onDeviceAttestationFailed(deviceControllerPtr: Long, devicePtr: Long, errorCode: Int) {}
        override fun onFind(devId: String) {}
        override fun onBind(devId: String) {}
        override fun onActiveSuccess(deviceBean: DeviceBean) = outcome.set(deviceBean)
        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) = outcome.set(errorBean.errCode)
        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) = outcome.set(limitBean)
    }

    /** The Matter plugin's part: the device joins with the pairing token, then the cloud's bean of it comes back. */
    private fun matterPlugin(device: () -> DeviceBean) = object : IThingMatterDevicePlugin {
        override fun getMatterDevActivatorInstance() = object : IMatterActivator {
            override fun commissionDevice(parameters: CommissioningParameters, callback: MatterActivatorCallback) {
                commissioned.set(parameters)
                (callback as MatterActivatorExtCallback).onCommissioningStatusUpdate(3)
                callback.onActivatorSuccess(device())
            }
            override fun parseSetupCode(code: String?) = SetupPayload()
            override fun connectDevice(builder: ConnectDeviceBuilder?) {}
            override fun cancelActivator() {}
            override fun continueCommissioningDevice(deviceId: Long, stage: Long, isConfig: Boolean) {}
            override fun searchMatterDeviceAvailableWiFiList(connectResult: ConnectResult?, callback: IThingMatterAvailableWiFiListCallback?) {}
        }
        override fun getDiscoveryActivatorInstance(): IMatterDiscoveryActivator? = null
        override fun newMatterMultipleFabricDeviceInstance(devId: String?) = null
    }

    private fun start(listener: com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener) = ThingActivatorEngine().startActive(
        ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.MATTER).setListener(listener)
            .setContext(RuntimeEnvironment.getApplication()).setRelationId(homeId).setTimeOut(10)
            .setMatterPayload("MT:Y.K9042C00KA0648G00").setSsid("Home").setPassword("password1").setDeviceName("Desk plug"))

    @Test
    fun matterModeCommissionsThroughTheMatterPluginAndGivesTheDeviceItsName() {
        useMatterPlugin(null)
        start(listener)
        assertEquals("INVALID_PARAMETER", fixture.await(outcome))
        outcome.set(null)

        VirtualDevice.hearToken("Home", "password1", token())
        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fixture.home(loaded))
        val joined = (fixture.await(loaded) as HomeBean).deviceList.single()
        useMatterPlugin(matterPlugin { joined })
        start(matterListener)
        val plug = fixture.await(outcome) as DeviceBean
        assertEquals(listOf(ActiveStateEnum.COMMISSION_STATE_COMMISSION), states)
        assertEquals(listOf("MT:Y.K9042C00KA0648G00", 10_000L, "Home", true), commissioned.get().run { listOf(setupPayload, timeOut, ssid, token.isNotEmpty()) })
        assertEquals("vd0plug0001" to "Desk plug", plug.uuid to plug.name)
    }

    @Test
    fun matterScanReportsWhatTheMatterDiscoveryFindsAndStopsIt() {
        val found = AtomicReference<String>()
        var stopped = false
        useMatterPlugin(object : IThingMatterDevicePlugin by matterPlugin({ error("no commissioning here") }) {
            override fun getDiscoveryActivatorInstance() = object : IMatterDiscoveryActivator {
                override fun startDiscovery(listener: IDynamicDiscoveryListener) =
                    listener.onFound(ThingMatterDiscovery().apply { payload.discriminator.value = 3840; productName = "Matter lamp" })
                override fun stopDiscovery() { stopped = true }
            }
        })
        val key = ThingActivatorScanDeviceManager.startMatterDeviceSearch(5_000, object : ThingActivatorScanCallback {
            override fun deviceFound(bean: ThingActivatorScanDeviceBean) = found.set("${bean.uniqueId} ${bean.name} ${bean.supprotActivatorTypeList}")
            override fun deviceRepeat(bean: ThingActivatorScanDeviceBean) {}
            override fun deviceUpdate(bean: ThingActivatorScanDeviceBean) {}
            override fun scanFailure(bean: ThingActivatorScanFailureBean) {}
            override fun scanFinish() {}
        })
        assertEquals("3840 Matter lamp [MATTER_DISCOVERY]", fixture.await(found))
        ThingActivatorScanDeviceManager.stopScan(key)
        assertEquals(true, stopped)
    }
}
