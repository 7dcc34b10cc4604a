/*
 * Shows the notification ("set_news") entry as a subtitle-style clickable row and offers a static
 * route to the push settings page. Only the main text of the bean is filled, so the subtitle stays
 * at whatever SubTitleClickableBean holds by default. The companion's openPushSettingPage resolves
 * ACTIVITY_PUSH_SETTING through SettingRouterConstants and executes it with UrlRouter.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.RouteClickListener
import com.calverex.smart.personal.setting.plug.SettingRouterConstants
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder

@ArcherCell(name = "personal_setting_push", type = CellType.DEFAULT)
class PushCell : SubTitleClickableCell() {

    /**
     * Each bind rebuilds the bean and replaces the item view's click listener with a fresh
     * RouteClickListener.
     */
    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean()
        bean.text = context.getString(R.string.set_news)
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(RouteClickListener(context, 8))
    }

    companion object {
        const val ACTIVITY_PUSH_SETTING = "push_setting"

        @JvmStatic
        fun openPushSettingPage(context: Context, view: View) {
            routePushSetting(context, view)
        }

        private fun routePushSetting(context: Context, view: View) {
            UrlRouter.execute(context, SettingRouterConstants.getUri(ACTIVITY_PUSH_SETTING))
        }
    }
}
