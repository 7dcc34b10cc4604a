/*
 * Vertical counterpart of the tabs wrapper. During construction it inflates a layout holding a
 * ThingTabsVertical into this RelativeLayout and keeps a reference to it. It reads no XML
 * attributes. The listener and ViewPager setters forward to the found view.
 */
package com.calverex.smart.widget.common.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTabsVertical

class ThingCommonTabsVertical @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IThingCommonTabsVertical {

    private var tabsViewVertical: ThingTabsVertical? = null

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(getContext())
            .inflate(R.layout.thing_common_tabs_vertical, this)
        // Stays null if the layout lacks this id, and then the setters below silently do nothing.
        tabsViewVertical = findViewById<ThingTabsVertical>(R.id.thing_tabs_vertical)
    }

    override fun getTabsVertical(): ThingTabsVertical? {
        return tabsViewVertical
    }

    fun setOnItemTabClickListener(onItemTabClickListener: ThingTabsVertical.OnItemTabClickListener) {
        tabsViewVertical?.setOnItemTabClickListener(onItemTabClickListener)
    }

    fun setViewPager(viewPager: ViewPager) {
        tabsViewVertical?.setViewPager(viewPager)
    }

}
