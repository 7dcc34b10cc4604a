/*
 * Drives RippleView's start, stop and release calls on a view attached to a real activity, and
 * checks the resulting listener calls and child count.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.app.Activity
import com.calverex.smart.api.MicroContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The activator kit's ripple: staggered discs that grow and fade until stopped or released. */
@RunWith(RobolectricTestRunner::class)
class RippleViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }
    private val ripple = RippleView(activity).also { activity.setContentView(it) }

    @Test
    fun releasingARunningRippleEndsIt() {
        val heard = mutableListOf<String>()
        ripple.setAnimationProgressListener(object : RippleView.AnimationListener {
            override fun startAnimation() { heard += "start" }
            override fun endAnimation() { heard += "end" }
        })
        ripple.startRippleAnimation()
        ripple.releaseAnimation()
        assertEquals(listOf("start", "end"), heard)
    }

    @Test
    fun rippleStoppedAndStartedAgainKeepsItsFiveDiscs() {
        ripple.startRippleAnimation()
        ripple.stopRippleAnimation()
        ripple.startRippleAnimation()
        // A restart after stop reuses the discs instead of adding another set, so there are still
        // five children.
        assertEquals(5, ripple.childCount)
    }
}
