/*
 * Pairs a plug over EZ through the engine that ThingActivatorImpl.newThingActiveManager hands out.
 * It then calls ThingActivatorImpl's removal and reset and checks the cloud with a direct
 * thing.m.device.get request. A removal is checked with cloudStillHas, which polls. A device that
 * must stay is checked once with cloudHas.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

/** Pairing housekeeping (ThingActivatorImpl): removing a found sub-device, resetting devices. */
@RunWith(RobolectricTestRunner::class)
class ThingActivatorImplTest : PairingTest() {
    /** The plug paired over EZ through the engine that ThingActivatorImpl hands out; returns the token. */
    private fun pairPlug(): Pair<DeviceBean, String> {
        val pairingToken = token()
        ThingActivatorImpl.newThingActiveManager().startActive(ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.EZ)
            .setListener(listener).setContext(RuntimeEnvironment.getApplication()).setRelationId(homeId).setSsid("Home")
            .setPassword("password1").setTimeOut(10).setToken(pairingToken))
        return (fixture.await(outcome) as DeviceBean) to pairingToken
    }

    private fun cloudHas(devId: String): Boolean {
        val found = AtomicReference<Any>()
        // A session-bound device lookup. Only a DeviceBean answer counts as present, so an error
        // or any other value reads as gone.
        val params = ApiParams("thing.m.device.get", "1.0").apply { putPostData("devId", devId); setSessionRequire(true) }
        Business().asyncRequest(params, DeviceBean::class.java, fixture.listener<DeviceBean>(found))
        return fixture.await(found) is DeviceBean
    }

    /** The request runs on its own: whether the cloud still has the device once it had time to answer. */
    private fun cloudStillHas(devId: String): Boolean {
        // Polls while the device is still there, at most 100 sleeps of 20 ms (about 2 s), then
        // asks once more and returns that answer. If the device goes after three sleeps, the loop
        // exits and the final query gives false.
        var tries = 0
        while (cloudHas(devId) && tries++ < 100) {
            Thread.sleep(20)
        }
        return cloudHas(devId)
    }

    @Test
    fun removingAFoundSubDeviceUnbindsItAndForgetsTheScan() {
        val plug = pairPlug().first
        val scan = ThingActivatorScanDeviceBean("found-1", plug.name, null, mutableListOf(ThingActivatorScanType.BLUETOOTH), mutableListOf())
        // The paired DeviceBean itself is stored as the scan data under found-1, the id of the
        // scan bean removed next.
        ScanRealDeviceDataDisposeOperator.putScanData(plug, "found-1")
        ThingActivatorImpl.removeSubDevice(scan)
        assertNull(ScanRealDeviceDataDisposeOperator.getDeviceBean(scan))
        assertEquals(false, cloudStillHas(plug.devId!!))
    }

    @Test
    fun resettingByTheTokenInTheUuidUnbindsTheDevicesThatPairedWithIt() {
        val (plug, token) = pairPlug()
        // Each uuid is "AY", then the token's first 8 characters, then "abcd"; a token "abcdefgh…"
        // gives "AYabcdefghabcd". With an extra "short" entry the device is expected to still be
        // bound right after. With the well-formed entry alone it is expected to be gone.
        ThingActivatorImpl.resetDeviceList(listOf("AY" + token.substring(0, 8) + "abcd", "short"), emptyList())
        assertEquals(true, cloudHas(plug.devId!!))
        ThingActivatorImpl.resetDeviceList(listOf("AY" + token.substring(0, 8) + "abcd"), emptyList())
        assertEquals(false, cloudStillHas(plug.devId!!))
    }
}
