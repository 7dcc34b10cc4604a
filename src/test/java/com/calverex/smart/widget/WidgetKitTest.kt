package com.calverex.smart.widget

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.toast.ThingToastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WidgetKitTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }

    private fun heard(into: MutableList<String>, name: String) =
        IThingCommonDialog.OnClickListener { _, which -> into += "$name$which" }

    @Test
    fun commonDialogRunsTheButtonsListenerThenTheSharedOneAndCloses() {
        val heard = mutableListOf<String>()
        val dialog = ThingCommonDialog.Builder(activity).setTitle("Restart?").setMessage("The app restarts")
            .setNegativeButton("Cancel").setPositiveButton("OK", heard(heard, "ok"))
            .setOnButtonClickListener(heard(heard, "any")).show()
        val window = dialog.realDialog!!
        assertEquals("Restart?", window.findViewById<TextView>(R.id.titleView).text.toString())
        assertEquals(View.GONE, window.findViewById<View>(R.id.closeButton).visibility)

        window.findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(listOf("ok0", "any0"), heard)
        assertFalse(window.isShowing)
    }

    @Test
    fun guideDialogCloseButtonDismissesWithoutAButtonListener() {
        val heard = mutableListOf<String>()
        var dismissed = 0
        val dialog = ThingCommonDialog.Builder(activity).setDialogType(1).setShowCloseButton(true)
            .setTitle("Feedback").setPositiveButton("Send").setOnButtonClickListener(heard(heard, "any"))
            .setOnDismissListener { dismissed++ }.show()
        val window = dialog.realDialog!!
        assertEquals(View.GONE, window.findViewById<View>(R.id.buttonsDivider).visibility)

        window.findViewById<View>(R.id.closeButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), heard)
        assertEquals(1, dismissed)
    }

    @Test
    fun toastShowsItsTextAndNothingWhenEmpty() {
        ThingToastManager.newBuilder(activity).content(null).show()
        assertEquals(0, ShadowToast.shownToastCount())

        ThingToastManager.newBuilder(activity).content("Saved").show()
        val shown = ShadowToast.getLatestToast().view!!
        assertEquals("Saved", shown.findViewById<TextView>(R.id.tv_widget_thing_simple_toast_tip).text.toString())
        assertTrue(shown.background != null)
    }
}
