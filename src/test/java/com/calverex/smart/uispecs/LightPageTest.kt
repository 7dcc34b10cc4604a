/*
 * Opens the bottom tab dialog with one white-light page in a Robolectric activity. It checks the
 * brightness and temperature readouts, first from the bean's starting values and then after each
 * seek bar is moved. The listener does nothing here. The test only reads views inside the pager's
 * first page, so the main looper must idle after the dialog is shown and before those views are
 * looked up.
 */
package com.calverex.smart.uispecs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean
import com.calverex.smart.uispecs.component.progress.ColorSeekBar
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LightPageTest {
    /**
     * Each test gets a fresh, fully set-up activity, and MicroContext is handed its application
     * before any widget is built.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }

    @Test
    fun whiteLightPageShowsBrightnessAsPercentAndTemperatureRawAsTheBarsMove() {
        val listener = object : FamilyDialogUtils.ConfirmReturnListener {
            override fun onStop(position: Int, data: Any?) {}
            override fun onStartCount(position: Int, data: Any?) {}
            override fun onChange(position: Int, data: Any?) {}
            override fun onConfirm(data: Any?) = true
            override fun onCancel(data: Any?) = true
        }
        // brightness 10..1000 shown as a percent, temperature 0..1000 shown raw
        val light = ContentTypeLightBean(ContentTypeEnum.TYPE_LIGHT_WHITE_BAT, floatArrayOf(10f, 300f),
            intArrayOf(1000, 1000), intArrayOf(10, 0), intArrayOf(1, 0))
        val dialog = ShortcutDialogUtil.showBottomTabDialog(activity, listOf(ContentViewPagerBean("Light", light)), listener)!!
        // Runs whatever was queued while the dialog was being shown, so the page exists before it
        // is fetched.
        ShadowLooper.idleMainLooper()
        val page = dialog.findViewById<ViewPager>(R.id.viewpager).getChildAt(0)
        val bright = page.findViewById<View>(R.id.fl_brightness)
        val temp = page.findViewById<View>(R.id.fl_temp)
        // A white-light page keeps the colour bar hidden and shows only brightness and
        // temperature.
        assertEquals(View.GONE, page.findViewById<View>(R.id.fl_color).visibility)
        // Starting brightness 10 is the bottom of 10..1000, so (10 - 10) / 990 reads 0%.
        assertEquals("0%", bright.findViewById<TextView>(R.id.tv_display).text.toString())
        assertEquals("300", temp.findViewById<TextView>(R.id.tv_display).text.toString())

        bright.findViewById<ColorSeekBar>(R.id.seek_brightness).progress = 495
        temp.findViewById<ColorSeekBar>(R.id.seek_temp).progress = 650
        // The test expects 495 to read 50%, half of the 990-wide span, which fits progress counted
        // from the low end; taken as the raw value it would give (495 - 10) / 990, about 49%.
        // Temperature's floor is 0, so its progress and shown value coincide.
        assertEquals("50%", bright.findViewById<TextView>(R.id.tv_display).text.toString())
        assertEquals("650", temp.findViewById<TextView>(R.id.tv_display).text.toString())
    }
}
