/*
 * Forwards IThingHomeRoomTab calls to the describer's views, and each call does nothing when its
 * view is null. Call setup once after the describer's views exist, because it styles them in one
 * pass: an icon font on the action view, an indicator mode and no tab dots on the tab view, and a
 * mask drawable.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab

import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabDescriber
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IThingHomeRoomTab
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont

internal class HomeRoomTabImpl(val describer: IHomeRoomTabDescriber) : IThingHomeRoomTab {
    override fun setViewPager(viewpager: ViewPager) {
        describer.tabView?.setViewPager(viewpager)
    }

    /**
     * This ViewPager2 overload passes the pager to the same tab view as the ViewPager overload.
     */
    override fun setViewPager(viewpager: ViewPager2) {
        describer.tabView?.setViewPager(viewpager)
    }

    override fun getActionView(): View? {
        return describer.actionView
    }

    override fun getGradientView(): View? {
        return describer.maskView
    }

    override fun setMoreOnClickListener(listener: View.OnClickListener) {
        // The listener goes on the same view that getActionView returns and that setup gives its
        // icon font.
        describer.actionView?.setOnClickListener(listener)
    }

    override fun updateIndicator() {
        describer.tabView?.updateIndicator()
    }

    fun setup() {
        describer.actionView?.setIconfont(
            describer.featureBean.iconfontStyle,
            "segement_more_IC3_N3"
        )
        describer.tabView?.run {
            setIndicatorMode(3)
            disableTabDot()
        }
        describer.maskView?.setBackgroundResource(R.drawable.ui_biz_homeroomtab_mask)
    }
}
