/*
 * Drives the bottom tab dialog through its listener with two kinds of pages: on/off switches and
 * countdowns. Taps on a page reach the listener as onChange, onStartCount or onStop with the page
 * position. setData and setCountDownTimer push device state into a page without calling back. On
 * dismissal, onCancel receives only the switch values the user changed. Each test idles the main
 * looper after showing the dialog so the pager's pages exist before they are looked up.
 */
package com.calverex.smart.uispecs

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ShortcutDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }

    @Test
    fun switchPagesReportTapsAndOnCloseTheValuesChangedButNotTheDevicesUpdates() {
        val changes = mutableListOf<String>()
        var closed: Any? = null
        val listener = object : FamilyDialogUtils.ConfirmReturnListener {
            override fun onStop(position: Int, data: Any?) {}
            override fun onStartCount(position: Int, data: Any?) {}
            // Records each change as position=value, so one list comparison checks both order and
            // content.
            override fun onChange(position: Int, data: Any?) { changes += "$position=$data" }
            override fun onConfirm(data: Any?) = true
            override fun onCancel(data: Any?): Boolean { closed = data; return true }
        }
        val labels = mapOf(true to "On", false to "Off")
        val pages = listOf(ContentViewPagerBean("Power", ContentTypeSwitchBean(false, labels)),
            ContentViewPagerBean("Light", ContentTypeSwitchBean(true, labels)))
        val dialog = ShortcutDialogUtil.showBottomTabDialog(activity, pages, listener)!!
        val root = dialog.window!!.decorView
        // Gives the window a fixed 1080x1920 layout before the looper idles and the pages are
        // looked up.
        root.measure(0, 0); root.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()

        val pager = dialog.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        // Tapping the Power switch, which starts off, reports it as turned on.
        pager.getChildAt(0).findViewById<View>(R.id.ll_switch).performClick()
        // A device update for page 1; the test expects it to change the label without reaching
        // onChange.
        dialog.setData(1, false, null)
        assertEquals(listOf("0=true"), changes)
        assertEquals("Off", pager.getChildAt(1).findViewById<TextView>(R.id.tv_status).text.toString())

        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        // Only page 0 is in the closing map: the tap is kept, the device update to page 1 is not.
        assertEquals(mapOf(0 to true), closed)
    }

    @Test
    fun countdownPagesStartFromTheWheelsTickAndTheDeviceStopsThem() {
        val heard = mutableListOf<String>()
        val listener = object : FamilyDialogUtils.ConfirmReturnListener {
            override fun onStop(position: Int, data: Any?) { heard += "stop$position=$data" }
            override fun onStartCount(position: Int, data: Any?) { heard += "start$position=$data" }
            override fun onChange(position: Int, data: Any?) {}
            override fun onConfirm(data: Any?) = true
            override fun onCancel(data: Any?) = true
        }
        // Durations are in seconds: 90 is 1 min 30 s, and 3725 is 1 h 2 min 5 s.
        val pages = listOf(ContentViewPagerBean("Countdown", ContentTypeCountDownBean(ContentTypeEnum.TYPE_COUNT_DOWN, 90, true, false)),
            ContentViewPagerBean("Delay", ContentTypeCountDownBean(ContentTypeEnum.TYPE_COUNT_DOWN_HM, 3725, true, false)))
        val dialog = ShortcutDialogUtil.showBottomTabDialog(activity, pages, listener)!!
        ShadowLooper.idleMainLooper()
        val pager = dialog.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        val countdown = pager.getChildAt(0)

        countdown.findViewById<View>(R.id.tvStart).performClick()
        // After 30 of the 90 seconds, 60 remain, shown as 01:00.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertEquals("01:00", countdown.findViewById<TextView>(R.id.tvMinute).text.toString() + ":" + countdown.findViewById<TextView>(R.id.tvSecond).text)
        // The device stopping page 0 hides its countdown and, as the final list shows, calls no
        // onStop; the 90 idle seconds that follow add no callback either.
        dialog.setCountDownTimer(0, 0)
        assertEquals(View.GONE, countdown.findViewById<View>(R.id.ll_countdown).visibility)
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS)

        // For the hour-minute page the start reports 3720, which is 3725 with the 5 leftover
        // seconds dropped. A second tap on the running countdown stops it and reports 0.
        pager.getChildAt(1).findViewById<View>(R.id.tvStart).performClick()
        pager.getChildAt(1).findViewById<View>(R.id.tvStart).performClick()
        assertEquals(listOf("start0=90", "start1=3720", "stop1=0"), heard)
    }
}
