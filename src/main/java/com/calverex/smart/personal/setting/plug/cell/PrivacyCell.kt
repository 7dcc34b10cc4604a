/*
 * Shows a clickable text row labelled with the fast-privacy string in the personal settings list,
 * and gives other code a static way to open the privacy settings page. The list framework calls
 * onBindViewHolder to fill the row, while openPrivacySettingPage builds a route URI from
 * ACTIVITY_PRIVACY_SETTING and hands it to UrlRouter.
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
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_setting_fast_privacy", type = CellType.DEFAULT)
class PrivacyCell : ClickableTextCell() {

    /**
     * A new bean is built on each bind, so the label is read from resources every time and the
     * row's click listener replaces whatever an earlier bind set on the reused item view.
     */
    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean()
        bean.text = context.getString(R.string.thing_setting_fast_privacy)
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(RouteClickListener(context, 6))
    }

    companion object {
        const val ACTIVITY_PRIVACY_SETTING = "privacy_setting"

        @JvmStatic
        fun openPrivacySettingPage(context: Context, view: View) {
            routePrivacySetting(context, view)
        }

        private fun routePrivacySetting(context: Context, view: View) {
            UrlRouter.execute(context, SettingRouterConstants.getUri(ACTIVITY_PRIVACY_SETTING))
        }
    }
}
