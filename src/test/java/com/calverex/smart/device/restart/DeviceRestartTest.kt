/*
 * Drives the remote-restart feature end to end against a CloudFixture cloud that holds one home
 * with the device rb1. Each test either opens the restart screen through the remote_reboot route
 * and clicks its rows, or calls DeviceRestartManager directly with a rebootType map and a
 * RestartResults listener. Cloud answers come back on other threads and are posted to the main
 * looper, so the tests call idle() or fx.await before they assert. setUp must finish loading the
 * home detail first, because the restart code looks the device up in that home.
 */
package com.calverex.smart.device.restart

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.device.restart.viewmodel.TimerSettingViewModel
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.uispecs.component.AdaptiveItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicReference

/**
 * JUnit creates a new instance for each test, so every test gets its own fixture, login and home.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceRestartTest {
    private lateinit var fx: CloudFixture

    @Before
    fun start() {
        fx = CloudFixture()
        // The biz bundle is initialised before login, so its routes and services exist when the
        // restart screen is opened.
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        val gid = fx.createHome("Flat", listOf("Hall")).homeId
        // The device gets one data point (id 1 set to true). It has to exist in the cloud before
        // the home detail is fetched in the next line.
        fx.cloud.addDevice(gid, "rb1", "Router", "rbpid", mapOf("1" to true))
        // getHomeDetail reports through fx.home(it) into the reference, and await blocks until
        // that happens. The tests start only once the home, with rb1 in it, is loaded.
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(it)) })
    }

    @After
    fun stop() = fx.stop()

    /**
     * Runs twenty rounds of draining the main looper and then sleeping 5 ms. Callbacks that
     * background threads post late get several chances to run before the assertion.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }

    private fun openRestartScreen(): Activity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The route is launched from a plain activity, so the intent it starts can be read back
        // from that activity's shadow.
        UrlRouter.execute(UrlRouter.makeBuilder(home, "remote_reboot", Bundle().apply { putString("device_restart_devId", "rb1") }))
        // Robolectric does not start the routed activity on its own. It is built and set up from
        // the intent that the route started.
        val page = Robolectric.buildActivity(DeviceRestartActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        return page
    }

    @Test
    fun restartNowAsksTheDeviceAndShowsItsAnswer() {
        val page = openRestartScreen()
        // No timer has been stored yet, so the timed-restart row shows the empty-timer text.
        assertEquals(page.getString(R.string.remote_reboot_timer_empty), page.findViewById<AdaptiveItemView>(R.id.rlTimerRestart).subtitle)
        page.findViewById<AdaptiveItemView>(R.id.rlImmediatelyRestart).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(page.getString(R.string.remote_reboot_immediately_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWeeklyTimerIsAddedThenShownOnTheRestartScreen() {
        // These are the fields the query below reads back (loops, time, isStatus), plus mode.
        val timer = DeviceTimerWrapperBean().apply { mode = 2; loops = "0111110"; time = "03:30"; isStatus = true }
        // The view model saves the timer through the cloud. idle() lets that request finish before
        // the query runs.
        TimerSettingViewModel().updateDeviceTimer("rb1", timer)
        idle()
        val query = AtomicReference<Any>()
        // The query runs on the manager directly rather than through the screen, so the stored
        // timer can be checked field by field.
        DeviceRestartManager.instance.deviceRestart("rb1", hashMapOf("rebootType" to "query"), object : RestartResults() {
            override fun onQueryTimersSuccess(timers: List<DeviceTimerWrapperBean>?) = query.set(timers)
        })
        @Suppress("UNCHECKED_CAST")
        val held = (fx.await(query) as List<DeviceTimerWrapperBean>).single()
        assertEquals(listOf("0111110", "03:30", true), listOf(held.loops, held.time, held.isStatus))
        val page = openRestartScreen()
        // Once it is opened, the screen reads the same timer and shows a subtitle that ends with
        // its time.
        assertEquals(true, page.findViewById<AdaptiveItemView>(R.id.rlTimerRestart).subtitle.toString().endsWith("03:30"))
    }

    @Test
    fun aRestartOfADeviceNotInTheHomeIsAnsweredAsOffline() {
        val error = AtomicReference<Any>()
        // The device id "gone" is not in the loaded home, so the manager answers through onError.
        DeviceRestartManager.instance.deviceRestart("gone", hashMapOf("rebootType" to "immediate"), object : RestartResults() {
            override fun onError(errorCode: String?, errorMsg: String?) = error.set(errorCode)
        })
        assertEquals("1001", fx.await(error))
    }

    @Test
    fun theScheduledRestartPageOpensAndSavesATimer() {
        val page = openRestartScreen()
        page.findViewById<AdaptiveItemView>(R.id.rlTimerRestart).performClick()
        // Clicking the timed-restart row starts the setting activity, which is built from the
        // intent the restart page started.
        val setting = Robolectric.buildActivity(DeviceRestartTimerSettingActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        setting.findViewById<android.view.View>(R.id.action_menu_save).performClick()
        val saved = setting.getString(R.string.remote_reboot_timer_success)
        val end = System.currentTimeMillis() + 10_000
        // Saving goes through the cloud on another thread. The loop keeps idling for up to 10
        // seconds until the success toast shows up.
        while (ShadowToast.getTextOfLatestToast() != saved && System.currentTimeMillis() < end) idle()
        assertEquals(saved, ShadowToast.getTextOfLatestToast())
    }

    /**
     * A do-nothing listener, so each test overrides only the one callback it records.
     */
    private open class RestartResults : com.calverex.smart.device.restart.business.IDeviceRestartResultListener {
        override fun onQueryTimersSuccess(timers: List<DeviceTimerWrapperBean>?) {}
        override fun onAddTimersSuccess(ids: List<String>?) {}
        override fun onUpdateTimersSuccess() {}
        override fun onDeleteTimersSuccess() {}
        override fun onImmediateRestartDeviceSuccess() {}
        override fun onError(errorCode: String?, errorMsg: String?) {}
    }
}
