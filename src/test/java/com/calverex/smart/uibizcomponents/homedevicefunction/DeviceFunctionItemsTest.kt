/*
 * Drives HomeDeviceFuncAdapter without a RecyclerView: each test gives it one bean through
 * updateData, creates a holder with a bare FrameLayout parent and view type 0, binds position 0
 * and reads the item's views by id.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction

import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.homedevicefunction.adapter.HomeDeviceFuncAdapter
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A home device card's function items: each shows its data point's name and status and reports a tap. */
@RunWith(RobolectricTestRunner::class)
class DeviceFunctionItemsTest {
    @Test
    fun anItemShowsItsFunctionAndReportsTheTap() {
        val adapter = HomeDeviceFuncAdapter(RuntimeEnvironment.getApplication())
        val tapped = ArrayList<CharSequence?>()
        // The listener receives the tapped bean; recording its title lets the assertion show which
        // item reached it.
        adapter.setItemClickListener { tapped += it.title }
        adapter.updateData(listOf(HomeDeviceFunctionDataBean(title = "Brightness", status = "80%", description = "bright")))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("Brightness", holder.itemView.findViewById<TextView>(R.id.titleView).text.toString())
        assertEquals("80%", holder.itemView.findViewById<TextView>(R.id.statusView).text.toString())
        // The bean's description becomes the item's content description rather than visible text.
        assertEquals("bright", holder.itemView.contentDescription)
        holder.itemView.performClick()
        assertEquals(listOf<CharSequence?>("Brightness"), tapped)
    }

    @Test
    fun anItemWithNoIconShowsNoIconText() {
        val adapter = HomeDeviceFuncAdapter(RuntimeEnvironment.getApplication())
        // Only icon and title are given; every other bean field takes its default.
        adapter.updateData(listOf(HomeDeviceFunctionDataBean(icon = null, title = "Power")))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        // A null icon must leave iconView's text empty.
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.iconView).text.toString())
    }
}
