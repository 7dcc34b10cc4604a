/*
 * Checks the home page support pieces one at a time. A one-shot block should run only its first
 * event, posted to the main looper. A logic block should dispatch its bundle value until its
 * owning activity is destroyed. Guide masks should show one at a time, with the lowest order
 * first. A family block should report home changes to a listener only while the screen is alive.
 * Robolectric activity controllers drive the lifecycle, and the main looper is idled wherever work
 * is posted.
 */
package com.calverex.smart.homepage

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.calverex.smart.homepage.block.OneShotBlock
import com.calverex.smart.homepage.block.common.CommonIntBlock
import com.calverex.smart.homepage.block.DataDispatcher
import com.calverex.smart.homepage.mask.GuideMaskLayer
import com.calverex.smart.homepage.mask.GuideView
import com.calverex.smart.homepage.mask.Priority
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalrolia.sevenTech.MainApplication
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.block.common.CommonLongBlock
import com.calverex.smart.homepage.simple.OnFamilyChange
import com.calverex.smart.homepage.simple.SimpleFamilyIdLogic

@RunWith(RobolectricTestRunner::class)
class HomePageSupportTest {
    @Test
    fun aOneShotBlockRunsOnlyItsFirstEvent() {
        val seen = mutableListOf<Any?>()
        val block = object : OneShotBlock("home_family") {
            override fun runEx(any: Any?) {
                seen.add(any)
            }
            override fun proceed() = false
            override fun priority() = 0
        }
        assertFalse(block.handleEx(7L))
        assertFalse(block.handleEx(8L))
        // runEx only runs once the main looper is idled, so seen stays empty until this line.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(7L), seen)
    }

    @Test
    fun aLogicBlockDispatchesItsDataUntilItsOwnerIsDestroyed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val sent = mutableListOf<Pair<String, Any>>()
        // The block reads the "count" int from the bundle it handles and sends it to its
        // dispatcher under the name home_count.
        val block = CommonIntBlock(controller.get(), "home_count", "count").apply {
            dispatcher = object : DataDispatcher {
                override fun dispatch(blockName: String, data: Any) {
                    sent.add(blockName to data)
                }
            }
            // After this call the block reports priority 3, and handle returns false.
            setCustomBehavior(false, 3)
        }
        assertFalse(block.handle(Bundle().apply { putInt("count", 4) }))
        assertEquals(3, block.priority())
        // injectMainActivity makes the activity the current homeActivity. Destroying that activity
        // clears it, and after that handle(null) sends nothing more.
        injectMainActivity(controller.get())
        assertSame(controller.get(), homeActivity)
        controller.destroy()
        block.handle(null)
        assertEquals(listOf("home_count" to (4 as Any)), sent)
        assertNull(homeActivity)
    }

    @Test
    fun guidesShowOneAtATimeInPriorityOrder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val scenes = View(activity).apply { tag = "scenes" }
        val devices = View(activity).apply { tag = "devices" }
        root.addView(scenes); root.addView(devices)
        activity.setContentView(root)
        fun priority(order: Int) = object : Priority { override fun order() = order }
        val layer = GuideMaskLayer.Builder()
            .addGuideView(priority(2), GuideView.Builder(activity, scenes).build())
            .addGuideView(priority(1), GuideView.Builder(activity, devices).build())
            .build()

        layer.start()
        // Collects the GuideView children of the window's decor view, which is where the layer
        // adds the guide on show.
        fun shown() = (activity.window.decorView as FrameLayout).let { decor ->
            (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GuideView>()
        }
        assertEquals(listOf(devices), shown().map { it.targetView })
        assertSame(layer, GuideMaskLayer.isShowingGuideMaskLayer(activity))
        // Clicking the shown guide removes it and shows the next one. After the last click, no
        // guide remains.
        shown().single().performClick()
        assertEquals(listOf(scenes), shown().map { it.targetView })
        shown().single().performClick()
        assertTrue(shown().isEmpty())
    }

    @Test
    @Config(application = MainApplication::class)
    fun theHomeFamilyBlockTellsTheScreenWhenTheHomeChanges() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val service = serviceOf(AbsHomeCommonLogicService::class)!!
        service.addLogic(CommonLongBlock(controller.get(), "home_family", "familyId"))
        val changes = mutableListOf<Long>()
        SimpleFamilyIdLogic(controller.get(), object : OnFamilyChange {
            override fun onFamilyChange(familyId: Long) {
                changes.add(familyId)
            }
        }).addListener()
        fun switchTo(id: Long) = service.executeBlock("home_family", Bundle().apply { putLong("familyId", id) })
        // Only the switch to 7 is reported. The first value, 5, and its repeat are not reported as
        // changes.
        switchTo(5)
        switchTo(5)
        switchTo(7)
        assertEquals(listOf(7L), changes)

        controller.destroy()
        // Once the activity is destroyed, the listener no longer hears about switches.
        switchTo(9)
        assertEquals(listOf(7L), changes)
    }
}
