/*
 * Drives the timer screens through UrlRouter routes under MainApplication, using a plain activity
 * as the launcher. open routes a target with its extras as a bundle and returns the intent the
 * router started, consuming it from the shadow. plugAtHome prepares a logged-in home with plug1
 * plus whatever the caller adds, then waits for the home detail. until pumps the main looper every
 * 5 ms for up to 20 seconds while cloud and BLE answers arrive. The tests cover route targets, the
 * full add flow through the setting and day-picker pages, a BLE-only device receiving the cloud's
 * timers, and the data-point timer pages.
 */
package com.calverex.smart.timer.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.timer.manager.ThingTimerManager
import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder
import com.calverex.smart.timer.ui.activity.BleAlarmActivity
import com.calverex.smart.timer.ui.activity.BleAlarmSettingActivity
import com.calverex.smart.timer.ui.activity.MeshAlarmActivity
import com.calverex.smart.timer.ui.activity.NewDpTimerActivity
import com.calverex.smart.timer.ui.activity.TimerActivity
import com.calverex.smart.timer.ui.activity.TimerOptionActivity
import com.calverex.smart.timer.ui.activity.TimerSettingActivity
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference
import virtualdevices.VirtualDevice
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.android.ble.builder.BleConnectBuilder

/** The timer screens, reached by route through TimerModuleApp. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TimerRouteTest {
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open(target: String, vararg extras: Pair<String, Any?>): android.content.Intent {
        // The extras become one bundle; the started intent is popped so the next open reads its
        // own.
        UrlRouter.execute(UrlRouter.makeBuilder(home, target, bundleOf(*extras)))
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun timerRoutesOpenTheirScreensWithTheDevice() {
        val started = open("alarm", TimerActivity.EXTRA_DEVID to "dev1")
        assertEquals(TimerActivity::class.java.name, started.component!!.className)
        assertEquals("dev1", started.getStringExtra(TimerActivity.EXTRA_DEVID))
        assertEquals(BleAlarmActivity::class.java.name, open("bleAlarm", "devId" to "dev1").component!!.className)
        assertEquals(TimerOptionActivity::class.java.name, open("alarmOptionActivity").component!!.className)
        assertEquals(BleAlarmSettingActivity::class.java.name, open("bleAlarmSetting").component!!.className)
        // groupAlarm with a group id opens the same data-point timer page as newAlarm.
        assertEquals(NewDpTimerActivity::class.java.name, open("groupAlarm", TimerActivity.EXTRA_GROUP_ID to 7L).component!!.className)
    }

    /** A signed-in user's home with a plug (and what more the test puts into the home). */
    private fun plugAtHome(more: (CloudFixture, Long) -> Unit = { _, _ -> }): CloudFixture {
        val fx = CloudFixture()
        fx.registerAndLogin()
        val gid = fx.createHome("Flat", listOf("Hall")).homeId
        fx.cloud.addDevice(gid, "plug1", "Plug", "p1", mapOf("1" to false))
        // more runs before the home detail is fetched, so anything it adds is part of the loaded
        // home.
        more(fx, gid)
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(it)) })
        return fx
    }

    /**
     * Returns once check is true or after 20 seconds without failing; the callers' later
     * assertions report a timeout.
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theAlarmPageAddsATimerWithItsRepeatDaysAndListsIt() {
        val fx = plugAtHome()
        // As a device panel opens it: the device's id as gateway and device.
        val page = Robolectric.buildActivity(TimerActivity::class.java,
            open("alarm", TimerActivity.EXTRA_GWID to "plug1", TimerActivity.EXTRA_DEVID to "plug1")).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rv_lv_clock_time)
        // With no timers the empty-state text is the add entry, which starts the setting page.
        page.findViewById<TextView>(R.id.tv_empty_func).performClick()
        val add = shadowOf(page).nextStartedActivity
        assertEquals(TimerSettingActivity::class.java.name, add.component!!.className)
        // Each page is built from the intent the previous one started, so it gets the same extras.
        val setting = Robolectric.buildActivity(TimerSettingActivity::class.java, add).setup().get()

        // The repeat row opens the day picker (alarmOptionActivity); Monday and Friday are picked.
        setting.findViewById<View>(R.id.rl_add_alarm_repeat_layout).performClick()
        val pick = shadowOf(setting).nextStartedActivity
        assertEquals(TimerOptionActivity::class.java.name, pick.component!!.className)
        val days = Robolectric.buildActivity(TimerOptionActivity::class.java, pick).setup().get()
        val rows = days.findViewById<RecyclerView>(R.id.rv_choose_clock_day)
        // Rows 1 and 5 are clicked; the list is measured and laid out before each click so its
        // view holders exist.
        for (day in listOf(1, 5)) {
            rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
            rows.findViewHolderForAdapterPosition(day)!!.itemView.performClick()
        }
        days.onBackPressed()
        // receiveResult hands the picker's result to the setting page as the answer to its pick
        // request.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, shadowOf(days).resultIntent)

        // 7:30 in the morning, whatever the time of day the page opened at (its 12-hour pickers start at now)
        setting.findViewById<NumberPicker>(R.id.np_meridiem).value = 0
        setting.findViewById<NumberPicker>(R.id.np_hour).value = 7
        setting.findViewById<NumberPicker>(R.id.np_minute).value = 30
        // Save is a button on the toolbar (not in its overflow menu).
        setting.findViewById<View>(R.id.action_menu_save).performClick()
        // Waits until the setting page has set RESULT_OK after saving, then hands that result to
        // the alarm page and waits for its list to show one timer.
        until { shadowOf(setting).resultCode == Activity.RESULT_OK }
        shadowOf(page).receiveResult(add, Activity.RESULT_OK, null)
        until { list.adapter?.itemCount == 1 }
        val timer = (list.adapter as com.calverex.smart.timer.ui.adapter.TimerListAdapter).data.single() as AlarmTimerBean
        // Loops has one character per day row, so clicking rows 1 and 5 gives 0100010.
        assertEquals(listOf("07:30", "0100010"), listOf(timer.time, timer.loops))
        fx.stop()
    }

    @Test
    fun theBleAlarmPageSendsTheCloudsTimersToADeviceLinkedOverBleOnly() {
        val lock = VirtualDevice("vd0lock0019", "vdlockpid", "Lock", "DC:23:4D:00:00:19", true, false, mapOf("1" to false))
        // It holds no timer yet (sync answer: status 0, no records) and takes each one it is sent.
        lock.transparent = java.util.function.Function { ask -> listOf(if (ask[0] == 1.toByte()) byteArrayOf(0, 0, 0) else byteArrayOf(0)) }
        VirtualDevice.place(lock)
        var devId = ""
        // Pairing runs inside plugAtHome so the lock is in the loaded home; its device id is
        // captured for the calls below.
        val fx = plugAtHome { fx, gid -> devId = fx.pairNearby(gid, lock.uuid) }
        val added = AtomicReference<Any>()
        // The timer is first saved through the cloud while the lock is still online there.
        ThingTimerManager().addTimer(TimerManagerBuilder.Builder().setDeviceId(devId).setTime("06:45").setDps(mapOf("1" to true))
            .setLoops("1000001").setCallback(object : IThingTimerCallBack {
                override fun successful(timers: List<AlarmTimerBean>?) = added.set(true)
                override fun fail(code: Int, msg: String) = added.set("fail:$code")
            }).build())
        assertEquals(true, fx.await(added))
        // Away from the cloud, in the phone's BLE reach.
        fx.cloud.setOnline(devId, false)
        // Waits until the SDK's cached bean shows the lock offline in the cloud before connecting
        // over BLE.
        until { !ThingHomeSdk.getDataInstance().getDeviceBean(devId).isCloudOnline }
        PluginManager.service(IThingBlePlugin::class.java).thingBleManager.connectBleDevice(listOf(BleConnectBuilder().setDevId(devId)))

        val screen = Robolectric.buildActivity(BleAlarmActivity::class.java, open("bleAlarm", TimerActivity.EXTRA_GWID to devId, TimerActivity.EXTRA_DEVID to devId)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_lv_clock_time)
        // Two packets are expected, the sync query and then the timer, while the page lists the
        // cloud's one timer.
        until { list.adapter?.itemCount == 1 && lock.received.size == 2 }
        assertEquals(1, list.adapter?.itemCount)
        // The sync query, then the timer: [2][id][fingerprint][06:45][Sunday and Saturday][its dps].
        val timer = lock.received[1]
        // Bytes 9 to 11 are hour 6, minute 45 and the day mask 0x41, which sets bits 0 and 6 just
        // as loops 1000001 sets its first and last days.
        assertEquals(listOf<Byte>(2, 6, 45, 0x41), listOf(timer[0], timer[9], timer[10], timer[11]))
        // Removes the virtual lock so it is not placed in later tests.
        VirtualDevice.remove(lock.uuid)
        fx.stop()
    }

    @Test
    fun theDataPointTimerPagesListTheCloudsTimersAndAddOne() {
        var group = 0L
        // The group is added inside plugAtHome so it is part of the loaded home.
        val fx = plugAtHome { fx, gid -> group = fx.cloud.addGroup(gid, "Plugs", "p1", listOf("plug1")).getLongValue("id") }
        // A timer of the plug, and one of a group of plugs.
        for (owner in listOf(TimerManagerBuilder.Builder().setDeviceId("plug1"), TimerManagerBuilder.Builder().setGroupId(group))) {
            val added = AtomicReference<Any>()
            ThingTimerManager().addTimer(owner.setTime("07:30").setDps(mapOf("1" to true))
                .setLoops("0111110").setCallback(object : IThingTimerCallBack {
                    override fun successful(timers: List<AlarmTimerBean>?) = added.set(true)
                    override fun fail(code: Int, msg: String) = added.set("fail:$code")
                }).build())
            // Each owner gets exactly one timer, so every page below expects a list of one.
            assertEquals(true, fx.await(added))
        }

        // newAlarm and meshAlarm both list plug1's timer; groupAlarm lists the group's.
        for ((target, page, owner) in listOf(Triple("newAlarm", NewDpTimerActivity::class.java, TimerActivity.EXTRA_DEVID to "plug1"),
                Triple("meshAlarm", MeshAlarmActivity::class.java, TimerActivity.EXTRA_DEVID to "plug1"),
                Triple("groupAlarm", NewDpTimerActivity::class.java, TimerActivity.EXTRA_GROUP_ID to group))) {
            val intent = open(target, owner)
            assertEquals(page.name, intent.component!!.className)
            val screen = Robolectric.buildActivity(page, intent).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.rv_lv_clock_time)
            until { list.adapter?.itemCount == 1 }
            assertEquals("$target lists the timer", 1, list.adapter?.itemCount)
            // Adding opens the settings page of the device's timer.
            screen.findViewById<TextView>(R.id.tv_add_clock_time).performClick()
            assertEquals(TimerSettingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        }
        fx.stop()
    }
}
