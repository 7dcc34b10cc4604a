/*
 * Checks ThingTransition.instance against Robolectric shadows. A page switch must record the
 * style's enter and exit animations as the activity's pending transition, and a bottom-up dialog
 * must get the matching window animation style and bottom gravity. A fresh activity is built and
 * set up for each test instance.
 */
package com.calverex.smart.uicommonanimation

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import com.calverex.smart.uicommonanimation.transition.ThingTransition
import com.calverex.smart.uicommonanimation.transition.enums.PopupAnimType
import com.calverex.smart.uicommonanimation.transition.enums.TransitionStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThingTransitionTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun pageSwitchPlaysTheStylesAnimations() {
        // TR_STYLE_COMMON_FORWARD is expected to slide the new page in from the right and the old
        // one out to the left.
        ThingTransition.instance.transitionsTo(activity, TransitionStyle.TR_STYLE_COMMON_FORWARD)
        assertEquals(R.anim.slide_in_right, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.slide_out_left, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun dialogFromTheBottomSitsAtTheBottom() {
        val dialog = Dialog(activity)
        ThingTransition.instance.showDialogAnimation(dialog, PopupAnimType.B2T)
        assertEquals(R.style.B2TPopupAnimation, dialog.window!!.attributes.windowAnimations)
        // No other code in this test sets gravity, so it comes from the same call as the animation
        // style.
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
    }
}
