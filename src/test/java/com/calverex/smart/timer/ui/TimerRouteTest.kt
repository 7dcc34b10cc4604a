package com.calverex.smart.timer.ui

import android.app.Activity
import android.os.Looper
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

/** The timer screens, reached by route through TimerModuleApp. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TimerRouteTest {
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open(target: String, vararg extras: Pair<String, Any?>): android.content.Intent {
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
        assertEquals(NewDpTimerActivity::class.java.name, open("groupAlarm", TimerActivity.EXTRA_GROUP_ID to 7L).component!!.className)
    }

    @Test
    fun theDataPointTimerPagesListTheCloudsTimersAndAddOne() {
        val fx = CloudFixture()
        fx.registerAndLogin()
        val gid = fx.createHome("Flat", listOf("Hall")).homeId
        fx.cloud.addDevice(gid, "plug1", "Plug", "p1", mapOf("1" to false))
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(it)) })
        val added = AtomicReference<Any>()
        ThingTimerManager().addTimer(TimerManagerBuilder.Builder().setDeviceId("plug1").setTime("07:30").setDps(mapOf("1" to true))
            .setLoops("0111110").setCallback(object : IThingTimerCallBack {
                override fun successful(timers: List<AlarmTimerBean>?) = added.set(true)
                override fun fail(code: Int, msg: String) = added.set("fail:$code")
            }).build())
        assertEquals(true, fx.await(added))

        for ((target, page) in listOf("newAlarm" to NewDpTimerActivity::class.java, "meshAlarm" to MeshAlarmActivity::class.java)) {
            val intent = open(target, TimerActivity.EXTRA_DEVID to "plug1")
            assertEquals(page.name, intent.component!!.className)
            val screen = Robolectric.buildActivity(page, intent).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.rv_lv_clock_time)
            val end = System.currentTimeMillis() + 20_000
            while (list.adapter?.itemCount != 1 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertEquals("$target lists the timer", 1, list.adapter?.itemCount)
            // Adding opens the settings page of the device's timer.
            screen.findViewById<TextView>(R.id.tv_add_clock_time).performClick()
            assertEquals(TimerSettingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        }
        fx.stop()
    }
}
