/*
 * Wraps a ThingTabs view, inflated from a layout into this RelativeLayout, and sets its indicator
 * from two XML attributes read at construction. The constructor runs init, which inflates the
 * layout, looks up the tabs view, and reads the attributes; initUI then pushes them into that
 * view. The listener and ViewPager setters forward to the tabs view and do nothing if it was not
 * found.
 */
package com.calverex.smart.widget.common.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTabsConfig

class ThingCommonTabs @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IThingCommonTabs {

    /**
     * Null until init finds it in the inflated layout. Every use goes through a safe call, so a
     * layout without that id turns them into no-ops.
     */
    private var tabsView: ThingTabs? = null

    private var tabIndicatorLineScrollMode: Int = 0
    private var tabIndicatorMode = 0

    init {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.thing_common_tabs, this)
        tabsView = findViewById<ThingTabs>(R.id.thing_tabs)
        // With a null context the attributes are skipped, and both modes keep their default of 0.
        if (context != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonTabs)
            tabIndicatorLineScrollMode = ta.getInt(
                R.styleable.ThingCommonTabs_thing_common_tabs_lineScrollType,
                0
            )
            tabIndicatorMode = ta.getInt(
                R.styleable.ThingCommonTabs_thing_common_tabs_indicatorMode,
                0
            )
            ta.recycle()
        }
        // Must come after the attribute reads, since initUI applies the two fields they set.
        initUI()
    }

    private fun initUI() {
        tabsView?.setIndicatorMode(tabIndicatorMode)
        // 0 selects a fixed indicator line, any other value lets it scroll
        tabsView?.setIndicatorLineScrollMode(if (tabIndicatorLineScrollMode == 0) ThingTabsConfig.LineScrollType.fixed else ThingTabsConfig.LineScrollType.auto)
    }

    override fun getTabs(): ThingTabs? {
        return tabsView
    }


    fun setOnItemTabClickListener(onItemTabClickListener: ThingTabs.OnItemTabClickListener) {
        tabsView?.setOnItemTabClickListener(onItemTabClickListener)
    }

    fun setViewPager(viewPager: ViewPager) {
        tabsView?.setViewPager(viewPager)
    }

}
