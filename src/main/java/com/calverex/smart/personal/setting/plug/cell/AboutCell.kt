/*
 * Shows the About row in the personal settings list: it binds a fixed localized title into a
 * ClickableTextViewHolder and, on tap, routes to the settings URI built from ACTIVITY_ABOUT.
 */
package com.calverex.smart.personal.setting.plug.cell

import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.SettingRouterConstants
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

/**
 * Cell for about item
 */
@ArcherCell(name = "personal_setting_about",type = CellType.DEFAULT)
class AboutCell : ClickableTextCell() {

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean().apply {
            text = context.getString(R.string.menu_title_about)
        }
        viewHolder.update(bean)
        // The listener uses the item view's context, so the route opens from the screen that hosts
        // the list.
        viewHolder.itemView.setOnClickListener {
            UrlRouter.execute(context, SettingRouterConstants.getUri(ACTIVITY_ABOUT))
        }
    }

    companion object {
        /**
         * Route key passed to SettingRouterConstants.getUri; changing it changes which page the
         * tap opens.
         */
        const val ACTIVITY_ABOUT = "about"
    }
}
