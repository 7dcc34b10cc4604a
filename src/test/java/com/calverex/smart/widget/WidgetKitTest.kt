/*
 * Exercises the common widget kit one widget per test in a Robolectric activity. It covers
 * dialogs, the toast, the action sheet, the toolbar, the list popover, the word-count box, the
 * time pickers, the search view, the linked picker, the period picker and the verification-code
 * cell. Most tests drive a widget as a user would, by clicking views found by id. Every callback
 * is recorded into a list, so one assertion checks both order and content. Setting a
 * NumberPicker's value from code fires no listener, so picker tests call the change handler
 * themselves. RecyclerView-based lists create no rows until laid out, so they are measured and
 * laid out by hand before rows are clicked.
 */
package com.calverex.smart.widget

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uicommoncomponents.R
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.edittextwithwordcount.ThingCommonEditTextWithWordCount
import com.calverex.smart.widget.common.popover.ThingCommonListPopover
import com.calverex.smart.widget.common.searchview.ThingCommonSearchView
import com.calverex.smart.widget.timepicker.TYSETimerPicker
import com.calverex.smart.widget.bean.ThingPickerMultiBean
import com.calverex.smart.widget.bean.ThingPickerMultiListBean
import com.calverex.smart.widget.bean.ThingPickerMultiListSubBean
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption
import com.calverex.smart.widget.common.popover.option.text.ThingCommonPopoverDefaultOptionLabelTextIcon
import com.calverex.smart.widget.common.timepicker.ThingCommonTimePicker
import com.calverex.smart.widget.common.timepicker.ThingCommonTimePickerDialog
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.smart.widget.toast.ThingToastManager
import com.calverex.smart.widget.common.verifycodeview.ThingCommonCustomEditText
import com.calverex.smart.widget.common.verifycodeview.ThingCommonPwdTextView
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.KeyEvent
import org.robolectric.annotation.GraphicsMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WidgetKitTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }

    /**
     * Builds a dialog listener that logs its name followed by the button index it receives.
     */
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
        // With no close button asked for, the close button stays hidden.
        assertEquals(View.GONE, window.findViewById<View>(R.id.closeButton).visibility)

        window.findViewById<View>(R.id.positiveButton).performClick()
        // The positive button's own listener runs before the shared one, both with index 0, and
        // the dialog then closes.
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
        // Dialog type 1 with a close button hides the divider between the buttons.
        assertEquals(View.GONE, window.findViewById<View>(R.id.buttonsDivider).visibility)

        window.findViewById<View>(R.id.closeButton).performClick()
        ShadowLooper.idleMainLooper()
        // The close button dismisses without calling the shared button listener; the dismiss
        // listener runs once after the looper idles.
        assertEquals(emptyList<String>(), heard)
        assertEquals(1, dismissed)
    }

    @Test
    fun guideDialogWithOnlyACancelButtonShowsNoEmptyPositiveButton() {
        val window = ThingCommonDialog.Builder(activity).setDialogType(1).setDoubleButtonsOrientation(1)
            .setTitle("Leave?").setNegativeButton("Cancel").show().realDialog!!
        // With only a negative button set, the positive one is hidden rather than shown blank.
        assertEquals(View.GONE, window.findViewById<View>(R.id.positiveButton).visibility)
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.negativeButton).visibility)
    }

    @Test
    fun toastShowsItsTextAndNothingWhenEmpty() {
        ThingToastManager.newBuilder(activity).content(null).show()
        // Null content shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount())

        ThingToastManager.newBuilder(activity).content("Saved").show()
        val shown = ShadowToast.getLatestToast().view!!
        assertEquals("Saved", shown.findViewById<TextView>(R.id.tv_widget_thing_simple_toast_tip).text.toString())
        // The toast uses the kit's own layout, with the text in its tip view and a background set.
        assertTrue(shown.background != null)
    }

    @Test
    fun actionSheetReportsThePickAndCancelsOnlyFromTheCancelButton() {
        val heard = mutableListOf<String>()
        val builder = ThingCommonActionSheet.Builder(activity).setTitle("Mode")
            .setOptions(listOf("Auto", "Cool")) { _, position, option -> heard += "$position:$option" }
            .setOnCancelListener { heard += "cancel" }
        builder.show()
        val sheet = ShadowDialog.getLatestDialog()
        val rows = sheet.findViewById<RecyclerView>(R.id.optionsView)
        // Rows exist only after the list is measured and laid out.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        rows.getChildAt(1).performClick()
        // Picking Cool closes the sheet without calling the cancel listener; as the final list
        // shows, only the cancel button does that.
        assertFalse(sheet.isShowing)

        builder.show()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("1:Cool", "cancel"), heard)
    }

    @Test
    fun toolbarBackStaysLeftmostAndTextActionsTakeTheirClicks() {
        val clicks = mutableListOf<String>()
        val toolbar = ThingCommonToolbar(activity).setTitle("Devices")
            .addLeftAction(ToolbarBean(ToolbarActionType.Text, "Close", View.OnClickListener { clicks += "close" }))
            .addBackAction { clicks += "back" }
            .addRightAction(ToolbarBean(ToolbarActionType.Text, "Edit", TextType.Bold, View.OnClickListener { clicks += "edit" }))
        assertEquals("Devices", toolbar.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // Close was added first, yet back sits at index 0 and close at 1.
        toolbar.getLeftAction(0)!!.performClick()
        toolbar.getLeftAction(1)!!.performClick()
        (toolbar.getRightAction(0) as TextView).performClick()
        // The right-side text action keeps its own click listener.
        assertEquals(listOf("back", "close", "edit"), clicks)
    }

    @Test
    fun listPopoverNamesTheTappedOptionAndAppliesALabelIconsColour() {
        val taps = mutableListOf<String>()
        val popover = ThingCommonListPopover(activity)
        popover.setOptions(arrayOf("Living room", "Kitchen"))
        popover.setItemClickListener { position, name -> taps += "$position:$name" }
        val rows = popover.findViewById<RecyclerView>(R.id.rcv)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // String options are numbered from 0, and the tapped row's iv_icon is then visible.
        rows.getChildAt(1).performClick()
        assertEquals(listOf("1:Kitchen"), taps)
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById<View>(R.id.iv_icon).visibility)

        popover.setOptions(listOf(ThingCommonPopoverOption(ThingCommonPopoverDefaultOptionLabelTextIcon(null, android.graphics.Color.RED), "Off")))
        // After new options are set, the list must be laid out again to rebind its rows.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val row = rows.getChildAt(0)
        assertEquals(android.graphics.Color.RED, row.findViewById<TextView>(R.id.tv_option).currentTextColor)
        // A label icon with a null icon and a colour colours the text and hides the icon view.
        assertEquals(View.GONE, row.findViewById<View>(R.id.iv_icon).visibility)
    }

    @Test
    fun wordCountBoxCountsWhatIsTypedUpToItsLimit() {
        val box = ThingCommonEditTextWithWordCount(activity)
        box.setEditTextCountNum(5)
        box.findViewById<android.widget.EditText>(R.id.et).setText("Kitchen lamp")
        // Text past the limit of 5 is cut, so "Kitchen lamp" keeps "Kitch".
        assertEquals("Kitch", box.getText())
        assertEquals("5", box.findViewById<TextView>(R.id.tv_num).text.toString())
        // tv_num shows the count typed and tv_countnum shows the limit, both 5 here.
        assertEquals("5", box.findViewById<TextView>(R.id.tv_countnum).text.toString())
    }

    @Test
    fun timePickerDialogAnswersThePickedTimeOrAnEmptyBeanOnCancel() {
        val answers = mutableListOf<ThingCommonTimePickerBean>()
        val builder = ThingCommonTimePickerDialog.Builder(activity)
            .setPositiveButton("Done") { answers += it.copy() }.setCancelButton("Cancel") { answers += it }
        builder.show()
        val sheet = ShadowDialog.getLatestDialog()
        val picker = sheet.findViewById<ThingCommonTimePicker>(R.id.thing_time_picker)
        picker.setPickerTime(15 * 60 + 15)
        // 15 * 60 + 15 minutes is 15:15, read back as 915.
        assertEquals(915, picker.getPickerTime())
        sheet.findViewById<View>(R.id.thing_tv_done).performClick()
        assertFalse(sheet.isShowing)

        builder.show()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.thing_tv_cancel).performClick()
        // 15:15 is held as (1, 3, 15): a first field of 1 with hour 3 in 12-hour form. Cancel
        // hands back a default-built bean.
        assertEquals(listOf(ThingCommonTimePickerBean(1, 3, 15), ThingCommonTimePickerBean()), answers)
    }

    @Test
    fun timePickerShowsNoonAsTwelvePmWithMinuteZeroOnItsWheel() {
        val picker = ThingCommonTimePicker(activity, null)
        picker.setPickerTime(12 * 60)
        // 720 minutes, noon, is (1, 12, 0): hour 12 with the same first field as 15:15.
        assertEquals(ThingCommonTimePickerBean(1, 12, 0), picker.getPickerTimeBean())
        assertEquals(720, picker.getPickerTime())
        val minutes = picker.findViewById<ThingPicker>(R.id.picker_minute)
        // The minute wheel labels zero as 0, not 00.
        assertEquals("0", minutes.displayedValues[minutes.value])
    }

    @Test
    fun searchViewReportsTheTrimmedTextAndItsClearButtonEmptiesTheField() {
        val heard = mutableListOf<String>()
        val search = ThingCommonSearchView(activity)
        activity.setContentView(search)
        search.setSearchClickListener { heard += "icon:$it" }
        search.setOnSearchListener { heard += "ime:$it" }
        val box = search.getCommonClearEditText()!!
        val field = box.editText!!
        val clear = box.findViewById<View>(R.id.img_text_clear)
        // The field takes focus before its text is set; the test then expects the clear button to
        // be shown.
        field.requestFocus()
        field.setText("  lamp ")
        assertEquals(View.VISIBLE, clear.visibility)

        search.findViewById<View>(R.id.thing_img_search).performClick()
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        clear.performClick()
        assertEquals("", field.text.toString())
        assertEquals(View.GONE, clear.visibility)
        // Both the search icon and the IME search action report lamp, the text with its spaces
        // trimmed. Clearing empties the field and hides the button, with no further report.
        assertEquals(listOf("icon:lamp", "ime:lamp"), heard)
    }

    @Test
    fun linkedPickerNamesThePickOfEachWheelAndRefillsTheNextWheels() {
        // Local builders: a device with its modes, and a room with its devices.
        fun sub(name: String, vararg modes: String) = ThingPickerMultiListSubBean().also { it.name = name; it.array = arrayOf(*modes) }
        fun item(name: String, vararg subs: ThingPickerMultiListSubBean) = ThingPickerMultiListBean().also { it.name = name; it.multiArray = subs.toList() }
        val rooms = ThingPickerMultiBean().also {
            it.array = listOf(item("Living room", sub("Lamp", "On", "Off")), item("Kitchen", sub("Kettle", "Boil", "Keep warm"), sub("Fan", "Low")),
                item("Hall", sub("Door", "Open")))
            // Starts the first wheel on index 1, Kitchen, as the later Kitchen/Fan/Low pick
            // confirms.
            it.selectIndex = 1
        }
        val picks = mutableListOf<String>()
        val picker = ThingPickerMulti(activity, "default")
        picker.setData(rooms) { one, two, three -> picks += "$one/$two/$three" }
        // The first wheel keeps the given room order, and the third wheel shows because these
        // rooms have devices with modes.
        assertEquals(listOf("Kitchen", "Living room", "Hall"), listOf(1, 0, 2).map {
            picker.findViewById<ThingPicker>(com.calverex.smart.baseuicomponents.R.id.picker_one).displayedValues[it] })
        assertEquals(View.VISIBLE, picker.findViewById<View>(com.calverex.smart.baseuicomponents.R.id.picker_three).visibility)

        val second = picker.findViewById<ThingPicker>(com.calverex.smart.baseuicomponents.R.id.picker_two)
        second.value = 1
        // The change is passed to the handler by hand. Kitchen's device at index 1 is Fan, whose
        // first mode, Low, is picked.
        picker.onValueChange(second, 0, 1)
        assertEquals("Kitchen/Fan/Low", picks.last())

        val first = picker.findViewById<ThingPicker>(com.calverex.smart.baseuicomponents.R.id.picker_one)
        first.value = 0
        picker.onValueChange(first, 1, 0)
        // Moving to Living room refills the second wheel with its single device, so maxValue drops
        // to 0, and the third wheel restarts at On.
        assertEquals(listOf("Lamp"), second.displayedValues.toList())
        assertEquals(0, second.maxValue)
        assertEquals("Living room/Lamp/On", picks.last())
    }

    @Test
    fun linkedPickerBuiltInCodeWithoutAThemeShowsItsList() {
        val rooms = ThingPickerMultiBean().also { it.array = listOf(ThingPickerMultiListBean().also { r -> r.name = "Hall" }) }
        val picker = ThingPickerMulti(activity).also { it.setData(rooms) { _, _, _ -> } }
        // The constructor without a style argument still fills the first wheel; a room with no
        // devices is enough.
        assertEquals(listOf("Hall"), picker.findViewById<ThingPicker>(com.calverex.smart.baseuicomponents.R.id.picker_one).displayedValues.toList())
    }

    @Test
    fun periodPickerReportsTheMovedStartWithTheEndItWasGiven() {
        val heard = mutableListOf<String>()
        val period = TYSETimerPicker(activity, null)
        period.setOnTimePickerChangeListener { start, end -> heard += "$start-$end" }
        period.setStartEndTime("08:30", "18:00")
        val startHour = period.findViewById<ThingPicker>(com.calverex.smart.baseuicomponents.R.id.start_hour)
        startHour.value = 9
        // The listener the period picker put on its start-hour wheel is fetched from Robolectric's
        // NumberPicker shadow and called by hand with 8 to 9.
        shadowOf(startHour).onValueChangeListener.onValueChange(startHour, 8, 9)
        // The new start keeps its 30 minutes and is reported with the end it was given; the hour
        // label is zero-padded.
        assertEquals(listOf("09:30-18:00"), heard)
        assertEquals("09", period.findViewById<TextView>(com.calverex.smart.baseuicomponents.R.id.tv_start_hour).text.toString())
    }

    @Test
    fun periodPickerBuiltInCodeShowsAQuarterPastMidnightAsTwelveInTwelveHourForm() {
        val period = TYSETimerPicker(activity)
        // With true, the test expects 12-hour display, so hour 00 shows as 12.
        period.setStartEndTime(true, "00:15", "07:00")
        assertEquals("12", period.findViewById<TextView>(com.calverex.smart.baseuicomponents.R.id.tv_start_hour).text.toString())
    }

    /**
     * Native graphics, so the dot's drawing lands as real pixels in a bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun verifyCodeCellHearsASoftBackspaceAndItsDotShowsUntilCleared() {
        val keys = mutableListOf<Int>()
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // The cell gets its own activity, which carries an AppCompat theme and has window focus
        // before the cell asks for focus.
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val cell = ThingCommonCustomEditText(screen.get())
        screen.get().setContentView(cell)
        screen.windowFocusChanged(true)
        cell.requestFocus()
        // Logs key-down codes and returns false, so the event is not consumed.
        cell.setOnKeyListener { _, code, event -> if (event.action == KeyEvent.ACTION_DOWN) keys += code; false }
        // Deleting one character before the cursor through the input connection, as a soft
        // keyboard does, is expected to arrive as a DEL key.
        cell.onCreateInputConnection(EditorInfo())!!.deleteSurroundingText(1, 0)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(KeyEvent.KEYCODE_DEL), keys)

        val dot = ThingCommonPwdTextView(activity).apply { measure(0, 0); layout(0, 0, 40, 40) }
        // Draws the dot view into a fresh 40x40 bitmap and reads the centre pixel.
        fun centre() = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).also { dot.draw(Canvas(it)) }.getPixel(20, 20)
        dot.drawPwd(0f)
        assertEquals(Color.BLACK, centre())
        dot.clearPwd()
        // After clearPwd the centre pixel is fully transparent, 0.
        assertEquals(0, centre())
    }
}
