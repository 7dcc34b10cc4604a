/*
 * Runs on a landscape pad screen of 1280x800 dp at mdpi, so one dp is one pixel. It checks
 * ThingSplitController's split sizes and LargeScreen's safe-area reports. The first test registers
 * a safe-size listener, lets onHomeCreated's posted work run, then compares the width, ratio and
 * safe area with values derived from the 800-pixel height. The second test collects the resize
 * flow in the activity's lifecycle scope while the qualifiers switch between portrait and
 * landscape. It calls modeChanged after each switch.
 */
package com.calverex.basic.split

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ThingSplitControllerTest {
    @Before
    fun start() {
        ThingHomeSdk.init(RuntimeEnvironment.getApplication(), "key", "secret")
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })
    }

    @Test
    fun aPadInLandscapeLaysOutASplitPageOfNineSixteenthsOfItsHeight() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val told = mutableListOf<List<Int>>()
        val listener = object : ISafeSizeScreenOnChangeListener {
            override fun onSafeSizeScreenChange(safeSize: IntArray, fullSafeSize: IntArray) { told += safeSize.toList() }
        }
        LargeScreen.registerSafeSizeOnChange(listener)
        assertTrue(ThingPadUtil.isPadLandScapeMode())

        ThingSplitController.onHomeCreated(activity)
        shadowOf(Looper.getMainLooper()).idle()
        LargeScreen.unregisterSafeSizeOnChange(listener)

        val full = ThingSplitController.getFullWindowSize(activity).bounds
        // With a height of 800, the split page is 800 × 9 / 16 = 450 pixels wide, and the ratio
        // divides that by the full window width.
        assertEquals(800 * 9f / 16, ThingSplitController.getSplitPageWidth(activity))
        assertEquals(800 * 9f / 16 / full.width(), ThingSplitController.getSplitRatio(activity))
        // The expected safe size is 451 wide, one more than the split page, and as tall as the
        // window minus the status bar; the listener must have been told that value exactly once.
        val safe = listOf(450 + 1, full.height() - ThingPadUtil.getStatusBarHeight(activity))
        assertEquals(listOf(safe), told)
        assertEquals(safe, LargeScreen.getSafeAreaSize(activity).toList())
        assertFalse(ThingSplitController.isSplitMode())
    }

    @Test
    fun everyResizeOfTheSafeAreaIsHeardByTheResizeFlow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<Boolean>()
        // Collection starts before either change, so each modeChanged that resizes the safe area
        // should emit once: two changes, two true values.
        activity.lifecycleScope.launch { LargeScreen.getReSizeSrceenFlow(activity).collect { heard += it } }

        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-port-mdpi")
        LargeScreen.modeChanged(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val portrait = LargeScreen.getSafeAreaSize(activity).toList()
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land-mdpi")
        LargeScreen.modeChanged(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(portrait == LargeScreen.getSafeAreaSize(activity).toList())
        assertEquals(listOf(true, true), heard)
    }
}
