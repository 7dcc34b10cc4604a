package com.calverex.smart.timer.ui

import android.app.Activity
import androidx.core.os.bundleOf
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.timer.ui.activity.BleAlarmActivity
import com.calverex.smart.timer.ui.activity.TimerActivity
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The timer screens, reached by route through TimerModuleApp. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TimerRouteTest {
    @Test
    fun timerRoutesOpenTheirScreensWithTheDevice() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "alarm", bundleOf(TimerActivity.EXTRA_DEVID to "dev1")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TimerActivity::class.java.name, started.component!!.className)
        assertEquals("dev1", started.getStringExtra(TimerActivity.EXTRA_DEVID))
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "bleAlarm", bundleOf("devId" to "dev1")))
        assertEquals(BleAlarmActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
