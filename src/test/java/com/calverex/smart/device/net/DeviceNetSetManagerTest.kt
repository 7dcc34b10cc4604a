/*
 * Covers the device network settings for a paired virtual plug. The first test reads the current
 * Wi-Fi, saves a backup network, switches to it, and is refused a new network. The second test
 * takes the device out of range and checks that the current-network query fails once with a
 * timeout. The third test goes through the network-setting service, which opens the page activity;
 * clicking the saved backup there moves the shown network from "Home" to "Office".
 */
package com.calverex.smart.device.net

import android.app.Activity
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.net.usecase.R
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.netpool.activity.DeviceNetInfoActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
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
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import virtualdevices.VirtualDevice

@RunWith(RobolectricTestRunner::class)
class DeviceNetSetManagerTest {

    @Test
    fun aDeviceKeepsABackupWifiAndSwitchesToIt() {
        val fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        val homeId = fx.createHome("Flat", listOf("Hall")).homeId
        val devId = fx.pairNearby(homeId, "vd0plug0001")
        // One manager per device id; it is destroyed at the end of the test.
        val manager = DeviceNetSetManager(devId)
        // Local helper that waits on a data callback and casts the stored value to T; a failure is
        // stored as "error:" plus its code.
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
        // The current network allows both switching and changing the backup list.
        assertEquals(listOf(true, true), listOf(manager.canSwitchDeviceWiFi(current), manager.canUpdateDeviceBackupWiFiList(current)))
        assertEquals(true, ask<BackupWifiResultBean> { manager.updateDeviceBackupWiFiList(listOf(BackupWifiBean("Office", "password2")), it) }.result)
        val backup = ask<BackupWifiListInfo> { manager.getDeviceBackupWiFiList(it) }.list.single()
        assertEquals("Office", backup.ssid)
        // The switch goes by the backup entry's hash, and the answer names the network now in use.
        assertEquals("Office", ask<SwitchWifiResultBean> { manager.switchToBackupWifi(backup.hash, it) }.ssid)
        // A password a Wi-Fi network cannot have: the device stays where it is.
        val refused = ask<SwitchWifiResultBean> { manager.switchToNewWifi("Cafe", "short", it) }
        // The refused switch reports false and still names "Office", the network switched to
        // before.
        assertEquals(listOf(false, "Office"), listOf(refused.result, refused.ssid))
        manager.onDestroy()
        fx.stop()
    }

    @Test
    fun aDeviceAwayFromThePhoneIsGivenUpOnOnce() {
        val fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        val devId = fx.pairNearby(fx.createHome("Flat", listOf("Hall")).homeId, "vd0plug0001")
        val plug = VirtualDevice.find("vd0plug0001")!!
        // The plug is taken out of range before the query and put back only after the clock has
        // moved.
        VirtualDevice.remove(plug.uuid)
        val heard = CopyOnWriteArrayList<String>()
        DeviceNetSetManager(devId).getDeviceCurrentNetInfo(object : IThingDataCallback<CurrentWifiInfoBean?> {
            override fun onSuccess(result: CurrentWifiInfoBean?) { heard.add("success") }
            override fun onError(errorCode: String?, errorMessage: String?) { heard.add("error:$errorCode") }
        })
        // Advances the main looper's clock by one minute so that the query's time limit can pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        VirtualDevice.place(plug)
        // Exactly one timeout error arrives and no success.
        assertEquals(listOf("error:timeout"), heard)
        fx.stop()
    }

    @Test
    fun theNetworkSettingServiceOpensThePageWhereABackupWifiIsChosen() {
        val fx = CloudFixture()
        val app = RuntimeEnvironment.getApplication()
        BizBundleInitializer.init(app, null, null)
        fx.registerAndLogin()
        val homeId = fx.createHome("Flat", listOf("Hall")).homeId
        val devId = fx.pairNearby(homeId, "vd0plug0001")
        // The device can set its network up (attribute 0x1000).
        fx.cloud.setDeviceField(devId, "devAttribute", 0x1000)
        // Reloads the home detail after the attribute is set on the cloud record.
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        val saved = AtomicReference<Any>()
        // Saves a backup network so that the page has one row to list.
        DeviceNetSetManager(devId).updateDeviceBackupWiFiList(listOf(BackupWifiBean("Office", "password2")), object : IThingDataCallback<BackupWifiResultBean?> {
            override fun onSuccess(result: BackupWifiResultBean?) = saved.set(result)
            override fun onError(errorCode: String?, errorMessage: String?) = saved.set("error:$errorCode")
        })
        fx.await(saved)

        // The service is looked up by a name given as a string.
        val service = MicroContext.findServiceByInterface<AbsNetSettingService>("com.calverex.smart.device.net.AbsNetSettingService")
        assertEquals(true, service.isSupportDeviceNetworkSetting(devId))
        // A plain activity serves as the one that starts the page; the started intent is taken
        // from it below.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.gotoDeviceNetworkSettingControllerWithDevId(home, devId, object : RouteCallBack {
            // A routing failure fails the test with its message.
            override fun onFail(errorCode: Int, errorMsg: String) = fail(errorMsg)
        })
        val controller = Robolectric.buildActivity(DeviceNetInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val page = controller.get()
        val current = page.findViewById<TextView>(R.id.tv_current_wifi)
        val backups = page.findViewById<LinearLayout>(R.id.ll_backup_wifi)
        // Like the class-level polling helpers, but with a 20-second budget, and it returns the
        // last check.
        fun until(check: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 20_000
            while (!check() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            return check()
        }
        // The page first shows "Home" as current with one backup row.
        assertEquals(true, until { current.text.toString() == "Home" && backups.childCount == 1 })
        // Clicking the backup row switches the device to it.
        backups.getChildAt(0).performClick()
        assertEquals(true, until { current.text.toString() == "Office" })
        // The page is taken through pause, stop and destroy before the fixture is stopped.
        controller.pause().stop().destroy()
        fx.stop()
    }
}
