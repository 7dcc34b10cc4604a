/*
 * Exercises RecyclerViewManager, which takes a RecyclerView, a list of delegates and a layout
 * manager through init. It then renders the beans given by updateDataNotify, each with the
 * delegate for its type. The list is the activity's content view, and rows exist as children only
 * after layout() measures and lays it out at 1080 by 1920, so each check follows a layout() call.
 */
package com.calverex.smart.uispec

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.empty.EmptyDelegate
import com.calverex.smart.uispec.list.plug.text.TextBean
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextBean
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextUIDelegate
import com.calverex.smart.uispec.list.plug.text.subheading.SubHeadingDelegate
import com.calverex.smart.uispec.list.plug.text.subheading.SubHeadingTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate
import com.calverex.smart.uispecs.R
import com.calverex.smart.uispecs.component.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsListTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val list = RecyclerView(activity).also { activity.setContentView(it) }

    /**
     * EXACTLY specs fix the list's size, so the layout manager creates rows down to 1920 px,
     * enough for every row used here.
     */
    private fun layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun rowsShowTheirBeansAndReportSwitchesAndClicks() {
        val switched = mutableListOf<SwitchTextBean>()
        val clicked = mutableListOf<TextBean>()
        // One delegate per bean type used below; the switch and button delegates carry the
        // listeners the test checks.
        val delegates: List<BaseUIDelegate<*, *>> = listOf(
            SwitchTextUIDelegate(activity).apply { setOnSwitchListener { switched += it } },
            ButtonTextUIDelegate(activity).apply { setOnTextItemClickListener { clicked += it } },
            SubHeadingDelegate(activity),
            EmptyDelegate(activity))
        val manager = RecyclerViewManager()
        @Suppress("UNCHECKED_CAST")
        manager.init(list, delegates as List<BaseUIDelegate<*, *>>, LinearLayoutManager(activity))
        val wifi = SwitchTextBean().apply { text = "Wi-Fi"; tag = "wifi"; isOpen = true }
        val logout = ButtonTextBean().apply { text = "Log out"; tag = "logout" }
        manager.updateDataNotify(listOf<IUIItemBean>(SubHeadingTextBean().apply { text = "General" },
            wifi, EmptyBean().apply { heightDp = 10 }, logout))
        layout()

        // Four beans give four rows in order: subheading, switch, empty spacer, button.
        assertEquals(4, list.childCount)
        assertEquals("General", (list.getChildAt(0) as TextView).text)
        val row = list.getChildAt(1)
        assertEquals("Wi-Fi", row.findViewById<TextView>(R.id.menu_list_title).text)
        val switch = row.findViewById<SwitchButton>(R.id.sb_subtitle)
        assertTrue(switch.isChecked)
        switched.clear() // binding sets the switch, which reports too
        // The click flips the switch from on to off, reports the bean once and writes the new
        // state back into it.
        switch.performClick()
        assertEquals(listOf(wifi), switched)
        assertEquals(false, wifi.isOpen)
        // The spacer converts heightDp to pixels by display density: 10 dp at density 1.0 gives 10
        // px, at 2.0 gives 20 px.
        assertEquals((10 * activity.resources.displayMetrics.density).toInt(), list.getChildAt(2).height)
        // Clicking the whole button row, not a child view, must report its bean.
        list.getChildAt(3).performClick()
        assertEquals(listOf<TextBean>(logout), clicked)
    }

    @Test
    fun reloadReplacesOnlyTheDelegatesTheListAdded() {
        val manager = RecyclerViewManager()
        // Starts with only the button delegate, which the reload then replaces.
        manager.init(list, listOf<BaseUIDelegate<*, *>>(ButtonTextUIDelegate(activity)), LinearLayoutManager(activity))
        manager.reloadDelegates(listOf(SubHeadingDelegate(activity)))
        manager.updateDataNotify(listOf<IUIItemBean>(SubHeadingTextBean().apply { text = "Only" }))
        layout()
        // The subheading row renders, so the reloaded delegate is in use.
        assertEquals("Only", (list.getChildAt(0) as TextView).text)
        manager.updateDataNotify(listOf<IUIItemBean>(ButtonTextBean()))
        // A ButtonTextBean now has no delegate; laying it out throws, and the assertion requires a
        // NullPointerException.
        val error = runCatching { layout() }.exceptionOrNull()
        assertTrue("the button row has no delegate after the reload", error is NullPointerException)
    }
}
