package com.calverex.smart.device.net

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class DeviceNetSetManagerTest {

    @Test
    fun aDeviceKeepsABackupWifiAndSwitchesToIt() {
        val fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        val homeId = fx.createHome("Flat", listOf("Hall")).homeId
        val token = AtomicReference<Any>()
        ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String?) = token.set(t)
            override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
        })
        val plug = VirtualDevice.find("vd0plug0001")!!
        val devId = plug.pair("Home", "password1", fx.await(token) as String)
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        val manager = DeviceNetSetManager(devId)
        fun <T> ask(call: (IThingDataCallback<T?>) -> Unit): T {
            val out = AtomicReference<Any>()
            call(object : IThingDataCallback<T?> {
                override fun onSuccess(result: T?) = out.set(result)
                override fun onError(errorCode: String?, errorMessage: String?) = out.set("error:$errorCode")
            })
            @Suppress("UNCHECKED_CAST")
            return fx.await(out) as T
        }

        val current = ask<CurrentWifiInfoBean> { manager.getDeviceCurrentNetInfo(it) }
        assertEquals("Home", current.ssid)
        assertEquals(listOf(true, true), listOf(manager.canSwitchDeviceWiFi(current), manager.canUpdateDeviceBackupWiFiList(current)))
        assertEquals(true, ask<BackupWifiResultBean> { manager.updateDeviceBackupWiFiList(listOf(BackupWifiBean("Office", "password2")), it) }.result)
        val backup = ask<BackupWifiListInfo> { manager.getDeviceBackupWiFiList(it) }.list.single()
        assertEquals("Office", backup.ssid)
        assertEquals("Office", ask<SwitchWifiResultBean> { manager.switchToBackupWifi(backup.hash, it) }.ssid)
        // A password a Wi-Fi network cannot have: the device stays where it is.
        val refused = ask<SwitchWifiResultBean> { manager.switchToNewWifi("Cafe", "short", it) }
        assertEquals(listOf(false, "Office"), listOf(refused.result, refused.ssid))
        manager.onDestroy()
        fx.stop()
    }
}
