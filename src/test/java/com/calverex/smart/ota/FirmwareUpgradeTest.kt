/*
 * Tests firmware upgrade through the OTA use case and the logic plugin of one virtual plug. For
 * each test instance, the init block signs in, creates a home, gets an activation token, pairs the
 * plug with it, and then obtains the plugin for the paired device. stop destroys the plugin, logs
 * out and stops the fixture. Calls that report through a callback go through answer, which waits
 * on the fixture for their single result.
 */
package com.calverex.smart.ota

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.api.IThingDataCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** Firmware upgrade through the upgrade use case and its logic plugin, against the cloud and a virtual plug. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpgradeTest {
    private val fx = CloudFixture()
    private val homeId: Long
    private val devId: String
    /**
     * Lazy, so the manager is first asked for the use case inside init, after the biz bundle has
     * been initialised.
     */
    private val useCase by lazy { OtaUseCaseManager.getInstance().otaUseCase }
    private val plugin: IOtaLogicPlugin

    init {
        // Must run first in init; both handlers are passed as null here.
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        homeId = fx.createHome("Flat", listOf("Hall")).homeId
        val token = AtomicReference<Any>()
        ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String?) = token.set(t)
            override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
        })
        // Pairing waits on the token, and the device id it returns is kept for the plugin and the
        // assertions.
        devId = VirtualDevice.find("vd0plug0001")!!.pair("Home", "password1", fx.await(token) as String)
        // The plugin can only be obtained once the device id exists.
        plugin = useCase.obtainOtaLogicPlugin(devId)
    }

    @After
    fun stop() {
        plugin.onDestroy()
        // The signed-in user would outlive the test in the SDK's state.
        val out = AtomicReference<Any>()
        ThingHomeSdk.getUserInstance().logout(object : ILogoutCallback {
            override fun onSuccess() = out.set(true)
            override fun onError(code: String, error: String) = out.set(code)
        })
        fx.await(out)
        fx.stop()
    }

    /**
     * Runs call with a callback that stores the result, or "error:" plus the code, and returns
     * whatever the fixture's await yields.
     */
    private fun <T> answer(call: (IThingDataCallback<T>) -> Unit): Any {
        val out = AtomicReference<Any>()
        call(object : IThingDataCallback<T> {
            override fun onSuccess(result: T) = out.set(result)
            override fun onError(errorCode: String?, errorMessage: String?) = out.set("error:$errorCode")
        })
        return fx.await(out)
    }

    @Suppress("UNCHECKED_CAST")
    private fun firmware() = (answer<List<UpgradeInfoBean>> { plugin.getFirmwareList(it) } as List<UpgradeInfoBean>).single()

    @Test
    fun theCheckOffersANewerFirmwareOnly() {
        assertEquals(HomeUpgradeStatus.ALREADY_LATEST, answer<HomeUpgradeStatus> { useCase.checkDevsNewVersionInHome(homeId.toString(), it) })
        // Before any firmware is put in the cloud, the home is already latest and the entry's
        // status is 0.
        assertEquals(0, firmware().upgradeStatus)
        // Putting 1.2.0 in the cloud offers it against the plug's current 1.0.0, so the status
        // becomes 1 and the home check returns NEW_VERSION.
        fx.cloud.putFirmware("vdplugpid", 0, "1.2.0", "Faster switching")
        val offered = firmware()
        assertEquals(listOf("1.0.0", "1.2.0", 1), listOf(offered.currentVersion, offered.version, offered.upgradeStatus))
        assertEquals(HomeUpgradeStatus.NEW_VERSION, answer<HomeUpgradeStatus> { useCase.checkDevsNewVersionInHome(homeId.toString(), it) })
    }

    @Test
    fun anUpgradeRunsToTheEndAndTheDeviceRunsTheNewVersion() {
        fx.cloud.putFirmware("vdplugpid", 0, "1.2.0", "Faster switching")
        val statuses = mutableListOf<Int>()
        val done = AtomicReference<ThingDevUpgradeStatusBean>()
        plugin.setOtaStatusListener(object : IOtaStatusListener {
            override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String?, obj: Any?) {
                statuses.add(otaStatus)
                // Status 3 carries the final status bean, whose device id must match the paired
                // plug's.
                if (otaStatus == 3) done.set(obj as ThingDevUpgradeStatusBean)
            }
        })
        plugin.startUpgrade(listOf(firmware()))
        assertEquals(devId, fx.await(done).devId)
        // The exact sequence seen is three reports of 2 followed by one 3.
        assertEquals(listOf(2, 2, 2, 3), statuses)
        val now = firmware()
        // Afterwards the plug runs 1.2.0 and its status is back at 0.
        assertEquals(listOf("1.2.0", 0), listOf(now.currentVersion, now.upgradeStatus))
    }
}
