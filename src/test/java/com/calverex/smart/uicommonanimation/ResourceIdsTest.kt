package com.calverex.smart.uicommonanimation

import android.content.Context
import android.view.animation.AnimationUtils
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ids that the committed R.java files and the code hold name their resources in the package. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun committedIdsNameTheirResources() {
        val res = context.resources
        assertEquals("slide_in_right", res.getResourceEntryName(R.anim.slide_in_right))
        assertNotNull(AnimationUtils.loadAnimation(context, R.anim.slide_in_right))
        assertEquals("B2TPopupAnimation", res.getResourceEntryName(R.style.B2TPopupAnimation))
        // a number written in the code (an EditText's default style attribute)
        assertEquals("attr/editTextStyle", res.getResourceTypeName(2130969065) + "/" + res.getResourceEntryName(2130969065))
    }

    @Test
    fun stylesResolveThroughTradedTypes() {
        // attr and anim trade type ids after aapt: a style's items and references still resolve
        val a = context.obtainStyledAttributes(R.style.B2TPopupAnimation, intArrayOf(android.R.attr.windowEnterAnimation))
        assertEquals(R.anim.anim_b2t_popshow, a.getResourceId(0, 0))
        a.recycle()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val t = context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
        assertNotEquals(0, t.getColor(0, 0))
        t.recycle()
    }
}
