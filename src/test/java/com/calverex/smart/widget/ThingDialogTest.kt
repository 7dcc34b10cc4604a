/*
 * Shows dialogs through ThingDialogController's chained setters in a Robolectric activity and
 * reads the shown dialog back from ShadowDialog. The tests cover the button row and its callback,
 * and check that each getInstance call yields a builder with its own state. They also check how a
 * head image that loads asynchronously is sized.
 */
package com.calverex.smart.widget

import android.app.Activity
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThingDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }

    private fun button(text: String, define: Boolean) = DialogBtnBean().apply { name = text; isDefine = define }

    @Test
    fun controllerShowsTheDialogAndAButtonReportsItsIndexAndTextThenCloses() {
        val heard = mutableListOf<String>()
        // The listener gets the button's index and text and returns true; the test expects the
        // dialog to be closed after the tap.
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
        // The children are button, divider, button, so child 2 is Remove, reported as index 1.
        operate.getChildAt(2).performClick()

        assertEquals(listOf("1:Remove"), heard)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aControllerBuiltBeforeAnotherShowsItsOwnTitle() {
        val first = ThingDialogController.getInstance().setTitle("Rename room?")
        // Setting a title on a second instance leaves the first one's title alone, so getInstance
        // does not hand back one shared builder.
        ThingDialogController.getInstance().setTitle("Delete room?")
        first.setOperateTextList(listOf(button("OK", true))).show(activity)
        assertEquals("Rename room?", (ShadowDialog.getLatestDialog() as ThingDialog).titleView.text.toString())
    }

    @Test
    fun aHeadImageIsScaledToTheDialogWidthAndCappedInHeight() {
        // a 32x16 picture, fetched by the image pipeline
        ThingDialogController.getInstance().setTitle("New").setHeadImage(R.drawable.icon_hot)
            .setOperateTextList(listOf(button("OK", true))).show(activity)
        val image = (ShadowDialog.getLatestDialog() as ThingDialog).titleImage
        val density = activity.resources.displayMetrics.density
        // Converts dp to px with round-half-up; 260dp is the width the image is fitted to.
        val width = (260 * density + 0.5f).toInt()
        // Polls up to 300 times, about 3 s, idling the main looper between 10 ms sleeps until the
        // loaded image sets the width.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (image.layoutParams.width == width) break
            Thread.sleep(10)
        }
        // scaled to the dialog's 260dp, its height would pass 128dp, so it stops there
        assertEquals(width, image.layoutParams.width)
        // At 2:1, a 260dp width would make it 130dp tall, so the 128dp cap applies, converted with
        // the same rounding as the width.
        assertEquals((128 * density + 0.5f).toInt(), image.layoutParams.height)
    }
}
