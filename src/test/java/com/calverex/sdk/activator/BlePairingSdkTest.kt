/*
 * Runs the SDK's BLE pairing paths against a cloud fixture and virtual devices. The constructor
 * logs in a new user, creates a home and registers the BLE plug-in before any test runs. The
 * helpers turn each callback API into a blocking call: the outcome goes into an AtomicReference
 * that the fixture waits on. Tests cover BLE-only activation with a token for one product and
 * parallel pairing with Wi-Fi credentials. They also cover the networks a pairing device sees and
 * raw transfer-channel frames.
 */
package com.calverex.sdk.activator

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.api.OnBleDataTransferListener
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.ble.api.WiFiInfo
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.api.IMultiModeParallelListener
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import com.calverex.smart.sdk.bean.MultiModeActivatorConfig
import com.calverex.smart.sdk.bean.MultiModeQueryBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** The SDK's BLE pairing calls that the pairing use cases and the Matter helper make. */
@RunWith(RobolectricTestRunner::class)
class BlePairingSdkTest {
    private val fixture = CloudFixture()
    /**
     * Set once in the constructor from the created home; every token request and activator bean
     * below uses it.
     */
    private val homeId: Long

    init {
        fixture.registerAndLogin()
        homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        PluginManager.registerComponent(com.calverex.sdk.ble.ThingBlePlugin::class.java)
    }

    @After
    fun stop() = fixture.stop()

    /**
     * A failure is stored as "error:" plus the code, so the cast to String works either way and a
     * failed request shows up as a wrong token value in the assertion.
     */
    private fun token(pid: String?): String {
        val slot = AtomicReference<Any>()
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, pid, object : IThingActivatorGetToken {
            override fun onSuccess(token: String?) = slot.set(token)
            override fun onFailure(code: String?, msg: String?) = slot.set("error:$code")
        })
        return fixture.await(slot) as String
    }

    /**
     * Returns the DeviceBean on success or the Int failure code, so the caller's cast states which
     * outcome it expects.
     */
    private fun bleOnly(uuid: String, token: String): Any {
        val slot = AtomicReference<Any>()
        ThingHomeSdk.getActivator().newMultiModeActivator().startBleActivator(
            MultiModeActivatorBean().apply { this.uuid = uuid; this.token = token; this.homeId = this@BlePairingSdkTest.homeId },
            object : IMultiModeActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean) = slot.set(deviceBean)
                override fun onFailure(code: Int, msg: String?, handle: Any?) = slot.set(code)
            },
        )
        return fixture.await(slot)
    }

    @Test
    fun aTokenAskedForAProductActivatesTheDeviceAsThatProductOverBle() {
        // The device must come back as the product the token was requested for, and because
        // pairing went over BLE only, the virtual bulb stays off Wi-Fi.
        val bulb = bleOnly("vd0bulb0002", token("vdbulb2pid")) as DeviceBean
        assertEquals("vd0bulb0002 vdbulb2pid", "${bulb.uuid} ${bulb.productId}")
        assertEquals(false, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
    }

    @Test
    fun parallelPairingPairsEachAppendedDeviceAndReportsTheOneOutOfReach() {
        val activator = ThingHomeSdk.getActivator().newMultiModeParallelActivator()
        val paired = mutableListOf<String?>()
        val failed = mutableListOf<String?>()
        // Credentials and a token with no product id are set first, then devices are appended and
        // the listener added; startConfigWifi comes last.
        activator.config(MultiModeActivatorConfig.Builder().setSsid("Home").setPwd("password1").setGid(homeId).setToken(token(null)).build())
        listOf("vd0bulb0002", "far-away").forEach { activator.appendDevice(ScanDeviceBean().apply { uuid = it }) }
        activator.addMultiModeParallelListener(object : IMultiModeParallelListener {
            override fun onStartConfig(uuid: String?) {}
            override fun onSuccess(deviceBean: DeviceBean) { paired += deviceBean.uuid }
            override fun onError(uuid: String?, errorCode: String?, errorMsg: String?) { failed += uuid }
        })
        activator.startConfigWifi()
        val done = AtomicReference<Any>()
        // The outcome lists are plain lists filled by callbacks; a side thread polls until two
        // outcomes, one per appended device, have arrived and then fills the slot the fixture
        // waits on.
        Thread { while (paired.size + failed.size < 2) Thread.sleep(10); done.set(true) }.start()
        fixture.await(done)
        assertEquals(listOf("vd0bulb0002"), paired)
        assertEquals(listOf("far-away"), failed)
        assertEquals(true, VirtualDevice.find("vd0bulb0002")!!.isWifiOnline)
    }

    @Test
    fun aDeviceInPairingModeSeesTheNetworksAroundThePhone() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)
        // The shadow WifiManager reports one WPA2 network at -50; the reply is expected as "Home
        // -50 2", keeping ssid and rssi and giving the security field as 2.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "Home"; level = -50; capabilities = "[WPA2-PSK]" }))
        val slot = AtomicReference<Any>()
        val query = MultiModeQueryBuilder.Builder().setHomeId(homeId).setScanDeviceBean(ScanDeviceBean().apply { uuid = "vd0bulb0002" }).build()
        ThingHomeSdk.getActivator().newMultiModeActivator().queryDeviceConfigState(query, object : IThingResultCallback<List<WiFiInfo>> {
            override fun onSuccess(result: List<WiFiInfo>) = slot.set(result.map { "${it.ssid} ${it.rssi} ${it.sec}" })
            override fun onError(errorCode: String?, errorMessage: String?) = slot.set("error:$errorCode")
        })
        assertEquals(listOf("Home -50 2"), fixture.await(slot))
    }

    @Test
    fun aConnectedBleDeviceAnswersOnItsTransferChannels() {
        val ble = PluginManager.service(IThingBlePlugin::class.java).thingBleManager
        val sensor = VirtualDevice.find("vd0sens0003")!!
        // Channel 10 of the virtual sensor is preloaded with the bytes of "net"; the finally block
        // clears it so other tests see the sensor without it.
        sensor.transferChannels[10] = "net".toByteArray()
        try {
            assertEquals(false, ble.isBleLocalOnline("vd0sens0003"))
            val status = AtomicReference<Any>()
            ble.registerDeviceConnectStatus("vd0sens0003") { _, s -> status.set(s) }
            // The status callback must report CONNECTED before any transfer is attempted.
            ble.connectBleDevice(listOf(BleConnectBuilder().setDevId("vd0sens0003").setLevel(BleConnectBuilder.Level.FORCE)))
            assertEquals("CONNECTED", fixture.await(status))
            val frame = AtomicReference<Any>()
            ble.registerTransferListener("vd0sens0003", OnBleDataTransferListener { frame.set(it.toList()) })
            // Publishing an empty payload is answered with a frame of 10, then 3, then the bytes
            // of "net"; 10 matches the channel key set above and 3 matches the length of "net".
            ble.publishTransferData("vd0sens0003", ByteArray(0), fixture.result(AtomicReference()))
            assertEquals(listOf<Byte>(10, 3) + "net".toByteArray().toList(), fixture.await(frame))
        } finally {
            sensor.transferChannels.clear()
        }
    }
}
