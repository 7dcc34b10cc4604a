/*
 * Tests the FamilyDialogUtils helpers that return AlertDialogs. A confirm-and-cancel dialog lets
 * its listener decide whether a button closes it, an input dialog keeps Save disabled while empty,
 * and a single-choice dialog confirms the checked row. Buttons are pressed through press(), which
 * runs pending main-looper work around each click.
 */
package com.calverex.smart.uispecs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FamilyDialogUtilsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Idles before the click so the shown dialog's buttons are set up, and after it so any
     * dismissal posted by the click has run before isShowing is read.
     */
    private fun AlertDialog.press(which: Int) {
        ShadowLooper.idleMainLooper()
        getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun confirmAndCancelAskTheListenerWhetherToClose() {
        val answers = mutableListOf<String>()
        // Read by onConfirm at each press, so the same listener first keeps the dialog open and
        // then closes it.
        var closeOnConfirm = false
        val dialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity, "Delete", "Delete the timer?", "Delete", "Cancel", false,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean { answers += "confirm"; return closeOnConfirm }
                override fun onCancel(data: Any?): Boolean { answers += "cancel"; return true }
            }) as AlertDialog

        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(dialog.isShowing)
        closeOnConfirm = true
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(dialog.isShowing)
        // onCancel is never called, since only the positive button was pressed.
        assertEquals(listOf("confirm", "confirm"), answers)

        // With an empty cancel text and a null listener, the negative button must be absent or not
        // visible.
        val noCancel = FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", "Saved", "OK", "", false, null as BooleanConfirmAndCancelListener?) as AlertDialog
        assertNull(noCancel.getButton(DialogInterface.BUTTON_NEGATIVE)?.takeIf { it.visibility == android.view.View.VISIBLE })
    }

    @Test
    fun inputNotEmptyHandsOnTheTextOnlyOnceTyped() {
        var saved: String? = null
        val dialog = FamilyDialogUtils.showInputNotEmptyDialog(activity, "Name", "", "", "", "Save", "Cancel",
            object : FamilyDialogUtils.SaveListener {
                override fun onConfirm(data: String): Boolean { saved = data; return true }
                override fun onCancel() {}
            }) as AlertDialog
        ShadowLooper.idleMainLooper()
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Disabled while the input starts empty; setText alone enables it, with no key events.
        assertFalse(ok.isEnabled)
        val input = findEdit(dialog.window!!.decorView)!!
        input.setText("Kitchen")
        assertTrue(ok.isEnabled)
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Kitchen", saved)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun singleChoiceConfirmsTheItemChecked() {
        var chosen = -1
        val dialog = FamilyDialogUtils.singleChoiceDialog(activity, "Language", "", arrayOf("en", "de", "fr"), 0,
            object : FamilyDialogUtils.SingleChoiceDialogListener {
                override fun onConfirmClick(checkItem: Int) { chosen = checkItem }
                override fun onCancelClick() {}
            }) as AlertDialog
        // Checks row 2 through the list view; confirming must pass that index, not the initial 0.
        dialog.listView.performItemClick(null, 2, 2)
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(2, chosen)
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, or null when
     * there is none.
     */
    private fun findEdit(view: android.view.View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findEdit(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
