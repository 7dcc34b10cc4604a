/*
 * Builds each kind of tab strip in a Robolectric activity and binds it to a three-room ViewPager
 * or ViewPager2. It checks that tab titles come from the pager's page titles and that the selected
 * tab uses the themed selected text colour. It also checks that tapping a tab moves the pager and
 * reaches the click listener. In each test the helpers run in order: build the pager, stack the
 * views in a vertical layout and idle the looper, then read the titles back from the strip's
 * ll_tabParent children. The last test only checks that two tab item views inflate their layouts.
 */
package com.calverex.smart.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.api.MicroContext
import com.calverex.smart.tab.widget.IconTabItemView
import com.calverex.smart.tab.widget.ThingTabItemView
import com.calverex.smart.uibizcomponents.homeRoomTab.HomeRoomTabImpl
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabDescriber
import com.calverex.smart.uibizcomponents.homeRoomTab.feature.HomeRoomTabFeatureBean
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import com.calverex.smart.uispecs.R
import com.calverex.smart.widget.adapter.ITabPagerAdapter
import com.calverex.smart.widget.common.tab.ThingCommonTabs
import com.calverex.smart.widget.common.tab.ThingCommonTabsVertical
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { MicroContext.init(it.application) }
    /**
     * Page titles for every pager here; the tests compare the tab titles with this list.
     */
    private val rooms = listOf("Living room", "Kitchen", "Bedroom")

    private fun pager() = ViewPager(activity).apply {
        id = View.generateViewId()
        // Each page is a blank view that is also its own key, so isViewFromObject matches by
        // identity and destroyItem removes that same view.
        adapter = object : PagerAdapter() {
            override fun getCount() = rooms.size
            override fun getPageTitle(position: Int) = rooms[position]
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int) = View(activity).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
    }

    private fun show(vararg views: View) {
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // -1 is MATCH_PARENT, so each view spans the width at a fixed 400 px height. The looper
        // idles after setContentView so queued layout work runs.
        views.forEach { root.addView(it, ViewGroup.LayoutParams(-1, 400)) }
        activity.setContentView(root)
        ShadowLooper.idleMainLooper()
    }

    private fun tabs(parent: View): List<TextView> {
        val strip = parent.findViewById<LinearLayout>(com.calverex.smart.baseuicomponents.R.id.ll_tabParent)
        // One title per strip child, in strip order, so index i is the tab for page i.
        return (0 until strip.childCount).map { strip.getChildAt(it).findViewById(R.id.tv_title) }
    }

    /**
     * A getter, so the colour is read from the activity each time it is used.
     */
    private val selected get() = activity.getColor(com.calverex.smart.baseuicomponents.R.color.thing_base_ui_themed_tab_selected_text_color)

    @Test
    fun commonTabsTitleTheirPagesAndATapShowsThePage() {
        val tabs = ThingCommonTabs(activity)
        val pager = pager()
        show(tabs, pager)
        val picked = mutableListOf<Int>()
        tabs.setOnItemTabClickListener(ThingTabs.OnItemTabClickListener { picked += it })
        tabs.setViewPager(pager)
        val titles = tabs(tabs)
        assertEquals(rooms, titles.map { it.text.toString() })
        // Before any tap, the first tab is the selected one.
        assertEquals(selected, titles[0].currentTextColor)

        (titles[2].parent.parent as View).performClick()
        // The tap above goes to the title's grandparent, the tab item itself. Idling lets the
        // pager's page change settle before it is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(2), picked)
        assertEquals(selected, titles[2].currentTextColor)
        // The old tab loses the selected colour once another is picked.
        assertEquals(false, selected == titles[0].currentTextColor)
    }

    @Test
    fun verticalTabsFollowThePagerAndATapShowsThePage() {
        val tabs = ThingCommonTabsVertical(activity)
        // The indicator is switched on before the strip is bound to a pager.
        tabs.getTabsVertical()!!.setHasIndicator(true)
        val pager = pager()
        show(tabs, pager)
        val picked = mutableListOf<Int>()
        tabs.setOnItemTabClickListener(ThingTabsVertical.OnItemTabClickListener { picked += it })
        tabs.setViewPager(pager)
        // Unlike the horizontal strip, the titles here are read only after an idle that follows
        // binding.
        ShadowLooper.idleMainLooper()
        val titles = tabs(tabs)
        assertEquals(rooms, titles.map { it.text.toString() })

        (titles[1].parent.parent as View).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(1), picked)
        assertEquals(selected, titles[1].currentTextColor)

        // the tabs leave the screen while the pager stays, then come back
        val root = tabs.parent as ViewGroup
        // While the tabs are off the window, the pager's move to 2 reaches no listener. Once they
        // are back, a move to 0 is reported and repaints tab 0. So pager-driven changes reach the
        // click listener only while the strip is attached.
        root.removeView(tabs)
        pager.currentItem = 2
        assertEquals(listOf(1), picked)
        root.addView(tabs, 0)
        pager.currentItem = 0
        assertEquals(listOf(1, 0), picked)
        assertEquals(selected, titles[0].currentTextColor)
    }

    /**
     * A ViewPager2 adapter that also supplies tab titles, with no page images. Pages fill their
     * parent because ViewPager2 requires match-parent pages.
     */
    private class RoomPages(val rooms: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ITabPagerAdapter {
        override fun getItemCount() = rooms.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        override fun getPageTitle(position: Int) = rooms[position]
        override fun getPageImage(position: Int) = null
        override fun getPageImageUri(position: Int) = null
    }

    @Test
    fun homeRoomTabsShowTheRoomsOfAPager2WithTheMoreButtonAndNoDots() {
        val describer = object : IHomeRoomTabDescriber {
            override val featureBean = HomeRoomTabFeatureBean()
            override val tabView = ThingTabs(activity)
            override val actionView = TextView(activity)
            override val maskView = View(activity)
        }
        val pager = ViewPager2(activity).apply { adapter = RoomPages(rooms) }
        show(describer.tabView, pager)
        // setup runs before the click and pager calls below, which act on the views the describer
        // supplies.
        val roomTab = HomeRoomTabImpl(describer).apply { setup() }
        var more = 0
        roomTab.setMoreOnClickListener { more++ }
        roomTab.setViewPager(pager)
        roomTab.getActionView()!!.performClick()

        assertEquals(1, more)
        // The action view shows the iconfont glyph for segement_more_IC3_N3, and the gradient view
        // gets a background.
        assertEquals(TypefaceManager.instance(activity).getIconfontValue(null, "segement_more_IC3_N3"), describer.actionView.text.toString())
        assertNotNull(roomTab.getGradientView()!!.background)
        val titles = tabs(describer.tabView)
        assertEquals(rooms, titles.map { it.text.toString() })
        val dot = (titles[0].parent as ViewGroup).findViewById<View>(R.id.iv_dot)
        // The room tabs keep their dot invisible.
        assertEquals(View.INVISIBLE, dot.visibility)

        (titles[1].parent.parent as View).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
        // A tap on a tab moves the ViewPager2 the same way it moves a ViewPager.
        assertEquals(selected, titles[1].currentTextColor)
    }

    @Test
    fun tabItemViewsInflateTheirLayouts() {
        val mixed = ThingTabItemView(activity, "Home")
        assertEquals("Home", mixed.findViewById<TextView>(com.calverex.smart.appshell.R.id.thing_tab_item_title).text.toString())
        val icon = IconTabItemView(activity)
        assertNotNull(icon.findViewById<View>(com.calverex.smart.appshell.R.id.thing_tab_item_icon))
        // The icon tab item has an icon view but no title view.
        assertEquals(null, icon.findViewById<View>(com.calverex.smart.appshell.R.id.thing_tab_item_title))
    }
}
