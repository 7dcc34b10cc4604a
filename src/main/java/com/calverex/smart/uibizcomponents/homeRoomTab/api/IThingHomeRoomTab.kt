package com.calverex.smart.uibizcomponents.homeRoomTab.api

import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/** The home page's room tabs: a tab a room page, the "more" button beside them and the fading mask at their end. */
interface IThingHomeRoomTab {
    fun setViewPager(viewpager: ViewPager)
    fun setViewPager(viewpager: ViewPager2)
    fun getActionView(): View?
    fun getGradientView(): View?
    fun setMoreOnClickListener(listener: View.OnClickListener)
    fun updateIndicator()
}
