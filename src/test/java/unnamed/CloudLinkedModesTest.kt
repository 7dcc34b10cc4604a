/*
 * Runs modes that need no BLE scan data through ThingActivatorEngine.startActive and waits for the
 * outcome recorded by the inherited listener. pair completes each builder with that listener, the
 * application context and a timeout of 10, so a test sets only the mode and its own parameters.
 * The value pair returns is whatever outcome held: a DeviceBean on success or an error code on
 * failure.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** Modes where the token reaches the device without BLE: EZ without binding, a camera's QR code, a wired gateway on the LAN, a ThingLink group bind. */
@RunWith(RobolectricTestRunner::class)
class CloudLinkedModesTest : PairingTest() {
    private fun pair(builder: ThingDeviceActiveBuilder): Any {
        ThingActivatorEngine().startActive(builder.setListener(listener).setContext(RuntimeEnvironment.getApplication()).setTimeOut(10))
        return fixture.await(outcome)
    }

    @Test
    fun ezWithoutBindingPairsThePlugOntoTheWifi() {
        val plug = pair(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.EZ_NO_BIND)
            .setSsid("Home").setPassword("password1").setToken(token())) as DeviceBean
        assertEquals("vd0plug0001", plug.uuid)
        assertEquals(true, VirtualDevice.find("vd0plug0001")!!.isWifiOnline)
    }

    @Test
    fun aWiredCameraReadsTheQrCodeAndBindsWithoutWifi() {
        // QC_NO_WIFI gets only a token and no SSID, and the plug is expected to stay off Wi-Fi.
        val camera = pair(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.QC_NO_WIFI).setToken(token())) as DeviceBean
        assertEquals("vd0plug0001", camera.uuid)
        assertEquals(false, VirtualDevice.find("vd0plug0001")!!.isWifiOnline)
    }

    @Test
    fun aBroadbandGatewayFoundOnTheLanGetsTheTokenAndNeedsOne() {
        // The gateway exists only for this test. It is placed here and removed in finally, so a
        // failed assertion does not leave it behind for later tests.
        val gateway = VirtualDevice("vd0hgw00010", "vdgwpid", "Wired gateway", "DC:23:4D:00:00:10", false, false, mapOf("1" to true))
        VirtualDevice.place(gateway)
        try {
            val found = HgwBean().apply { gwId = gateway.uuid }
            // The first attempt has no token and must fail with INVALID_PARAMETER; outcome is
            // cleared before the second attempt, which has a token.
            assertEquals(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                pair(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.ROUTER_BROADBAND).setHgwBean(found)))
            outcome.set(null)
            val bound = pair(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.ROUTER_BROADBAND).setHgwBean(found).setToken(token()))
            // Success is checked by matching the bound devId with the devId the VirtualDevice
            // derives.
            assertEquals(gateway.devId(), (bound as DeviceBean).devId)
        } finally {
            VirtualDevice.remove(gateway.uuid)
        }
    }

    @Test
    fun aThingLinkDeviceIsBoundByItsUuidToTheGroupsHome() {
        // THING_LINK gets the uuid, the home as relation id and the group type "home", with no
        // token.
        val device = pair(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.THING_LINK)
            .setRelationId(homeId).setUuid("vd0sens0003").setGroupType("home")) as DeviceBean
        assertEquals("Thermometer", device.name)
        // The bean's devId must equal the VirtualDevice's own devId, so that exact device was
        // bound.
        assertEquals(device.devId, VirtualDevice.find("vd0sens0003")!!.devId())
    }
}
