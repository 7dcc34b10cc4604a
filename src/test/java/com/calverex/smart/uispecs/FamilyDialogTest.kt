/*
 * Tests FamilyDialog built from parts: FamilyDialog.Builder takes title, content and footer
 * managers, and build().show(activity) returns the shown dialog. Content managers hand their
 * current value to the footer, whose confirm button passes it to the listener's onConfirm, and a
 * true answer closes the dialog. List-like contents are RecyclerViews, which each test measures
 * and lays out itself so rows exist as children before being clicked.
 */
package com.calverex.smart.uispecs

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.ContentInputManager
import com.calverex.smart.uispecs.component.dialog.ContentSingleChoiceManger
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean
import com.calverex.smart.uispecs.component.dialog.ContentChooseImageManager
import com.calverex.smart.uispecs.component.dialog.ContentPaletteManager
import com.calverex.smart.uispecs.component.dialog.IContentManager
import com.calverex.smart.uispecs.component.dialog.IDialogListener
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypePaletteBean
import com.calverex.smart.uispecs.component.dialog.ContentListItemManager
import com.calverex.smart.uispecs.component.dialog.ContentMultiChoiceManger
import com.calverex.smart.uispecs.component.dialog.ContentMultiTextManager
import com.calverex.smart.uispecs.component.dialog.OnListItemClickListener
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FamilyDialogTest {
    /**
     * MicroContext is initialised with the activity's application as soon as the field is built,
     * before any dialog exists.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }

    /**
     * Listener that records every confirmed value and answers with close, so a test can choose
     * whether confirming closes the dialog; cancel always answers true.
     */
    private fun answers(into: MutableList<Any?>, close: Boolean = true) = object : BooleanConfirmAndCancelListener {
        override fun onConfirm(data: Any?): Boolean { into += data; return close }
        override fun onCancel(data: Any?): Boolean = true
    }

    @Test
    fun builderDialogHandsTheTypedTextToItsFooter() {
        val confirmed = mutableListOf<Any?>()
        val dialog = FamilyDialog.Builder.create()
            .TitleBuild(TitleAndTipManager(activity, "Rename", "", true))
            .ContentBuild(ContentInputManager(activity, "Name", "Lamp"))
            .FooterBuild(FooterConfirmAndCancelManager(activity, "Cancel", "Save", true, answers(confirmed)))
            .build().show(activity)
        // Runs work posted while showing, so views are filled in before the checks.
        ShadowLooper.idleMainLooper()
        assertEquals("Rename", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        val input = dialog.findViewById<EditText>(R.id.et_content)
        val save = dialog.findViewById<TextView>(R.id.tv_confirm)

        // An empty input must make the confirm text unclickable; after typing, the click below
        // reaches the listener.
        input.setText("")
        assertFalse(save.isClickable)
        input.setText("Desk lamp")
        // The typed text, not the initial "Lamp", reaches onConfirm; answers returns true, so the
        // dialog closes.
        save.performClick()
        assertEquals(listOf<Any?>("Desk lamp"), confirmed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun pagerNumberPickerAnswersTheRawValueOfTheStepPicked() {
        val confirmed = mutableListOf<Any?>()
        // Reading 10, 100, 5 and 25 as minimum, maximum, step and start value: top index (100 -
        // 10) / 5 = 18, start index (25 - 10) / 5 = 3.
        val bean = ContentTypeNumberPickerBean(ContentTypeEnum.TYPE_NUMBERPICKER, 10, 100, 5, 1, 25, "%")
        val content = ContentViewpagerManager(activity, listOf(ContentViewPagerBean("Brightness", bean)), false, null)
        val dialog = FamilyDialog.Builder.create().isFromBottom(true).ContentBuild(content)
            .FooterBuild(FooterConfirmAndCancelManager(activity, "Cancel", "Save", answers(confirmed)))
            .build().show(activity)
        ShadowLooper.idleMainLooper()
        val picker = content.viewpager.findViewById<NumberPicker>(R.id.np_hour)
        assertEquals(18, picker.maxValue)
        assertEquals(3, picker.value)
        // Index 3 stands for the raw value 25 and is displayed as "2.5".
        assertEquals("2.5", formatted(picker, 3))

        // Index 7 answers 10 + 7 × 5 = 45, the raw value rather than its displayed form.
        picker.value = 7
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals(listOf<Any?>(45), confirmed)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun singleChoiceReportsTheRowPickedAndIgnoresTheOneAlreadyChosen() {
        val picked = mutableListOf<Any?>()
        val bean = ContentTypeSingleChooseBean(arrayOf("Low", "Mid", "High"), 1)
        val listener = object : FamilyDialogUtils.SingleChooseConfirmAndCancelListener {
            override fun onChoose(data: Any?) { picked += data }
            override fun onConfirm(data: Any?) = true
            override fun onCancel(data: Any?) = true
        }
        val content = ContentSingleChoiceManger(activity, bean, listener)
        val dialog = FamilyDialog.Builder.create().ContentBuild(content).build().show(activity)
        // measure(0, 0) is an unspecified spec; layout then gives the list a 1080 by 1920 frame so
        // its rows become children.
        val rows = dialog.findViewById<RecyclerView>(R.id.rv_text)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)

        // Row 1 is already chosen, so this tap must report nothing; only the tap on row 2 reaches
        // onChoose.
        rows.getChildAt(1).performClick()
        rows.getChildAt(2).performClick()
        assertEquals(listOf<Any?>(2), picked)
        // The choice is written back into the bean, both as chooseItem and as currentObject.
        assertEquals(2, bean.chooseItem)
        assertEquals(2, bean.currentObject)
    }

    /**
     * Shows content with a Save footer, taps the given rows in order, presses Save and returns
     * what onConfirm received. The grid is laid out again before each tap so its children match
     * any change the previous tap made.
     */
    private fun pickAndSave(content: IContentManager, vararg rows: Int): List<Any?> {
        val confirmed = mutableListOf<Any?>()
        val dialog = FamilyDialog.Builder.create().ContentBuild(content)
            .FooterBuild(FooterConfirmAndCancelManager(activity, "Cancel", "Save", answers(confirmed))).build().show(activity)
        val grid = dialog.findViewById<RecyclerView>(R.id.rl_rv)
        for (row in rows) {
            grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
            grid.getChildAt(row).performClick()
        }
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        return confirmed
    }

    @Test
    fun paletteSavesTheColourPickedAndImageChoiceTogglesItsPick() {
        // The chosen entry is saved as written in the array, so tapping row 1 yields "#00FF00"
        // with its hash, while the preselected "FF0000" has none.
        assertEquals(listOf<Any?>("#00FF00"), pickAndSave(ContentPaletteManager(activity, ContentTypePaletteBean(arrayOf("FF0000", "#00FF00"), "FF0000")), 1))
        val images = arrayOf("file:///a.png", "file:///b.png")
        // With nothing preselected, tapping row 0 then row 1 leaves only the second image picked.
        assertEquals(listOf<Any?>("file:///b.png"), pickAndSave(ContentChooseImageManager(activity, ContentTypeChooseImageBean(images, null)), 0, 1))
        // Tapping the preselected image unpicks it, and an empty string is saved.
        assertEquals(listOf<Any?>(""), pickAndSave(ContentChooseImageManager(activity, ContentTypeChooseImageBean(images, "file:///a.png")), 0))
    }

    /**
     * Both overloads lay the list out before returning; the first finds it by id, the second takes
     * the first child of ll_content.
     */
    private fun rowsOf(dialog: android.app.Dialog, id: Int) = dialog.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    private fun rowsOf(dialog: android.app.Dialog) = (dialog.findViewById<android.view.ViewGroup>(R.id.ll_content).getChildAt(0) as RecyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test
    fun listContentsAnswerTheRowTappedAndTextListClosesWhenTheListenerSaysSo() {
        val tapped = mutableListOf<Any?>()
        val rowsHeard = object : IDialogListener, OnListItemClickListener {
            override fun onItemClick(bean: ContentTypeListItem.ListItemBean) { tapped += bean.title }
            override fun onConfirm(data: Any?) = true
            override fun onCancel(data: Any?) = true
        }
        // Only the second item is built with true as its last argument, and the check below
        // expects its row to show iv_grey_icon.
        val items = ContentTypeListItem(listOf(ContentTypeListItem.ListItemBean(null, "Wi-Fi", false), ContentTypeListItem.ListItemBean(null, "Bluetooth", true)))
        val list = FamilyDialog.Builder.create().ContentBuild(ContentListItemManager(activity, items, rowsHeard)).build().show(activity)
        val rows = rowsOf(list)
        // Tapping row 1 reports that bean's title through OnListItemClickListener, with no footer
        // involved.
        rows.getChildAt(1).performClick()
        assertEquals(listOf<Any?>("Bluetooth"), tapped)
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById<View>(R.id.iv_grey_icon).visibility)

        // Reuses tapped, so the multi-text answer is appended after "Bluetooth".
        val texts = FamilyDialog.Builder.create().ContentBuild(ContentMultiTextManager(activity, arrayOf("Edit", "Delete"), answers(tapped))).build().show(activity)
        // The click goes to the row's tv child; onConfirm gets the row index 1 and, answering
        // true, closes the dialog.
        rowsOf(texts, R.id.rv_text).getChildAt(1).findViewById<View>(R.id.tv).performClick()
        assertEquals(listOf<Any?>("Bluetooth", 1), tapped)
        assertFalse(texts.isShowing)
    }

    @Test
    fun multiChoiceSavesTheRowsTickedLeavingTheCallersArrayAlone() {
        // Row 0 starts ticked; tapping rows 0 and 2 unticks it and ticks the last row.
        val given = booleanArrayOf(true, false, false)
        val content = ContentMultiChoiceManger(activity, arrayOf("Mon", "Tue", "Wed"), given)
        val confirmed = mutableListOf<Any?>()
        val dialog = FamilyDialog.Builder.create().ContentBuild(content)
            .FooterBuild(FooterConfirmAndCancelManager(activity, "Cancel", "Save", answers(confirmed))).build().show(activity)
        val rows = rowsOf(dialog, R.id.rv_text)
        rows.getChildAt(0).findViewById<View>(R.id.rl).performClick()
        rows.getChildAt(2).findViewById<View>(R.id.rl).performClick()
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals(listOf(false, false, true), (confirmed.single() as BooleanArray).toList())
        // The confirmed value is a BooleanArray, while the caller's array must keep the values it
        // was given.
        assertEquals(listOf(true, false, false), given.toList())
    }

    /**
     * The platform NumberPicker has no getter for its formatter, so the private mFormatter field
     * is read by reflection to render an index as the picker would.
     */
    private fun formatted(picker: NumberPicker, index: Int): String {
        val field = android.widget.NumberPicker::class.java.getDeclaredField("mFormatter").apply { isAccessible = true }
        return (field.get(picker) as android.widget.NumberPicker.Formatter).format(index)
    }
}
