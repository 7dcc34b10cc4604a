package com.calverex.smart.widget

import android.app.Activity
import android.widget.LinearLayout
import com.calverex.smart.api.MicroContext
import com.calverex.smart.baseuicomponents.R
import com.calverex.smart.widget.bean.DialogBtnBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThingDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }

    private fun button(text: String, define: Boolean) = DialogBtnBean().apply { name = text; isDefine = define }

    @Test
    fun controllerShowsTheDialogAndAButtonReportsItsIndexAndTextThenCloses() {
        val heard = mutableListOf<String>()
        ThingDialogController.getInstance().setTitle("Remove device?").setContent("It leaves the home")
            .setOperateTextList(listOf(button("Cancel", false), button("Remove", true)))
            .setListener { index, content, _ -> heard += "$index:$content"; true }
            .show(activity)
        val dialog = ShadowDialog.getLatestDialog() as ThingDialog
        assertEquals("Remove device?", dialog.titleView.text.toString())
        assertEquals("It leaves the home", dialog.contentView.text.toString())

        // a row of two buttons with a divider between them
        val operate = dialog.findViewById<LinearLayout>(R.id.dialog_operate)
        assertEquals(LinearLayout.HORIZONTAL, operate.orientation)
        operate.getChildAt(2).performClick()

        assertEquals(listOf("1:Remove"), heard)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aHeadImageIsScaledToTheDialogWidthAndCappedInHeight() {
        ThingDialogController.getInstance().setTitle("New").setHeadImage(R.drawable.uispecs_homepage_anim_upgrade)
            .setOperateTextList(listOf(button("OK", true))).show(activity)
        val dialog = ShadowDialog.getLatestDialog() as ThingDialog
        val density = activity.resources.displayMetrics.density
        // the square placeholder is 260dp wide once scaled, so its height stops at 128dp
        assertEquals((260 * density + 0.5f).toInt(), dialog.titleImage.layoutParams.width)
        assertEquals((128 * density + 0.5f).toInt(), dialog.titleImage.layoutParams.height)
    }
}
