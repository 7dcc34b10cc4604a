/*
 * Drives each BLE and Wi-Fi pairing use case directly, without the engine, using the home,
 * listener, outcome and fixture inherited from PairingTest. scanned stores a discovered device
 * where the use cases look it up by unique id, then returns a bean that carries only that id. A
 * use case given the bean can therefore find the device's scan data. Happy paths await a
 * DeviceBean in outcome and check the VirtualDevice's state. Parameter errors are read straight
 * from outcome, so they must be reported before start returns.
 */
package unnamed

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceBlueActiveTypeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** Pairing in a chosen mode through its use case, against the cloud and the device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ActivateUseCaseTest : PairingTest() {
    /**
     * Every use case gets the same home, SSID "Home", password and a timeout of 10. Tests override
     * single fields, such as an empty SSID, by calling the setter again.
     */
    private fun builder(mode: ThingDeviceActiveModeEnum) = ThingDeviceActiveBuilder().setActiveModel(mode).setListener(listener)
        .setContext(RuntimeEnvironment.getApplication()).setRelationId(homeId).setSsid("Home").setPassword("password1").setTimeOut(10)

    /** A BLE device as the scan saw it, kept where the scan keeps what it found. */
    private fun scanned(uuid: String, type: ThingDeviceBlueActiveTypeEnum): ThingActivatorScanDeviceBean {
        // The uuid must name an existing VirtualDevice, or the !! throws.
        val device = VirtualDevice.find(uuid)!!
        val scan = ScanDeviceBean().apply {
            this.uuid = device.uuid; mac = device.mac; address = device.mac; productId = device.productId; name = device.name
            providerName = BleConfigType.PROVIDER_SINGLE_BLE.type
            // A device with Wi-Fi is offered as the Wi-Fi config type and any other as single BLE;
            // the deviceType assertion below checks the result against the expected enum.
            configType = (if (device.wifi) BleConfigType.CONFIG_TYPE_WIFI else BleConfigType.CONFIG_TYPE_SINGLE).type
        }
        val data = ThingDiscoverDeviceData(scan, device.name, null, priorProductId = null)
        assertEquals(type, data.deviceType)
        // The data is stored under its own uniqueId. The returned bean carries only that id, the
        // name and the BLUETOOTH scan type, so the use case has to find everything else here.
        ScanRealDeviceDataDisposeOperator.putScanData(data, data.uniqueId!!)
        return ThingActivatorScanDeviceBean(data.uniqueId!!, device.name, null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
    }

    private fun scannedBulb() = scanned("vd0bulb0002", ThingDeviceBlueActiveTypeEnum.BLE_WIFI)

    @Test
    fun ezPairingPairsThePlugWithTheHomesToken() {
        val token = AtomicReference<Any>()
        // Both callbacks fill token, so a failure also yields a value, an "error:" string, rather
        // than leaving token empty.
        ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String?) = token.set(t)
            override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
        })
        EzDeviceActivator().start(builder(ThingDeviceActiveModeEnum.EZ).setToken(fixture.await(token) as String))
        val plug = fixture.await(outcome) as DeviceBean
        assertEquals("vd0plug0001", plug.uuid)
        assertEquals(true, VirtualDevice.find("vd0plug0001")!!.isWifiOnline)
    }

    @Test
    fun ezPairingWithoutAWifiNameIsAnInvalidParameter() {
        // An empty SSID makes EZ fail at start. outcome is read without waiting, so the error has
        // to be reported synchronously.
        EzDeviceActivator().start(builder(ThingDeviceActiveModeEnum.EZ).setSsid(""))
        assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.get())
    }

    @Test
    fun bleWifiPairingHandsTheBulbTheWifiAndListsTheNetworksItSees() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)
        // The shadowed WifiManager reports one WPA2 network named Home at -60, the only entry the
        // requested list should contain.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "Home"; level = -60; capabilities = "[WPA2]" }))
        val bulb = scannedBulb()
        val networks = AtomicReference<Any>()
        BleWifiUseCase().requestWifiList(WifiInfoRequestBean(uuid = "vd0bulb0002"), object : IResultResponse {
            override fun onSuccess(result: Any?) = networks.set(result)
            override fun onError(code: String?, msg: String?) = networks.set("error:$code")
        })
        assertEquals(listOf("Home"), (fixture.await(networks) as List<*>).map { (it as ThingActiveWifiInfoBean).ssid })
        // The bean from scannedBulb lets BleWifiUseCase find the scan data stored for vd0bulb0002.
        BleWifiUseCase().start(builder(ThingDeviceActiveModeEnum.BLE_WIFI).setThingActivatorScanDeviceBean(bulb))
        assertEquals("vd0bulb0002", (fixture.await(outcome) as DeviceBean).uuid)
        assertEquals(true, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
    }

    @Test
    fun singleBleModePairsTheThermometerOverBle() {
        val sensor = scanned("vd0sens0003", ThingDeviceBlueActiveTypeEnum.SINGLE_BLE)
        SingleBleActivator().start(builder(ThingDeviceActiveModeEnum.SINGLE_BLE).setThingActivatorScanDeviceBean(sensor))
        assertEquals("Thermometer", (fixture.await(outcome) as DeviceBean).name)
    }

    /** A device the scan no longer holds (its data dropped) is an invalid parameter, not a wait without end. */
    @Test
    fun aDeviceTheScanDidNotKeepIsAnInvalidParameter() {
        val gone = ThingActivatorScanDeviceBean("vd0gone0009", "Lamp", null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
        // Only a uuid is given here, not a scan bean.
        SingleBleActivator().start(builder(ThingDeviceActiveModeEnum.SINGLE_BLE).setUuid("vd0sens0003"))
        // getAndSet(null) reads each result and clears outcome, so every later assertion sees only
        // the next use case's report.
        assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.getAndSet(null))
        // BLE_CAT1 is likewise given only a uuid, one with no scan data behind it.
        BleCat1ActivateUseCase().start(builder(ThingDeviceActiveModeEnum.BLE_CAT1).setUuid("vd0gone0009"))
        assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.getAndSet(null))
        // The remaining modes get the gone bean, whose id has no stored scan data.
        MultiModeActivateUseCase().start(builder(ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE).setThingActivatorScanDeviceBean(gone))
        assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.getAndSet(null))
        BleWiredActivateUseCase().start(builder(ThingDeviceActiveModeEnum.BLE_WIRED).setThingActivatorScanDeviceBean(gone))
        assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.getAndSet(null))
        BleWifiUseCase().start(builder(ThingDeviceActiveModeEnum.BLE_WIFI).setThingActivatorScanDeviceBean(gone))
        assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.get())
    }

    @Test
    fun batchModeSkipsADeviceTheScanNoLongerHolds() {
        val gone = ThingActivatorScanDeviceBean("vd0gone0009", "Gone", null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
        // gone comes first, so the batch must move past it to the bulb rather than stop at the
        // first missing device.
        MultiModeBatchActivateUseCase().start(builder(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH).setMeshSearchBeans(listOf(gone, scannedBulb())))
        assertEquals("vd0bulb0002", (fixture.await(outcome) as DeviceBean).uuid)
    }

    @Test
    fun batchModePairsEachScannedDeviceWithOneWifiAndNeedsTheDevices() {
        val batch = MultiModeBatchActivateUseCase()
        batch.start(builder(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH).setMeshSearchBeans(listOf(scannedBulb())))
        assertEquals("vd0bulb0002", (fixture.await(outcome) as DeviceBean).uuid)
        assertEquals(true, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
        // outcome is cleared so that the first result cannot hide the second start's error.
        outcome.set(null)
        // Without mesh search beans the batch has nothing to pair, and it reports an invalid
        // parameter synchronously.
        batch.start(builder(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH))
        assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, outcome.get())
    }
}
