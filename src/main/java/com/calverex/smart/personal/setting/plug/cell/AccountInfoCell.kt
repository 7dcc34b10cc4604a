/*
 * Shows the personal data row. It binds a localized title into a SubTitleViewHolder, leaving the
 * subtitle unset, and on tap opens the settings route named by ACTIVITY_PERSONAL_INFO.
 */
package com.calverex.smart.personal.setting.plug.cell

import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.SettingRouterConstants
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder

/**
 * Cell for personal data item
 */
@ArcherCell(name = "personal_setting_account_info",type = CellType.DEFAULT)
class AccountInfoCell : SubTitleClickableCell() {


    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean().apply {
            text = context.getString(R.string.thing_personal_data)
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener {
            // Uses the four-argument form of execute, passing null and 1 after the URI, unlike the
            // About row, which passes only the URI.
            UrlRouter.execute(
                context,
                SettingRouterConstants.getUri(ACTIVITY_PERSONAL_INFO),
                null,
                1
            )
        }

    }

    companion object {
        /**
         * Route key turned into a URI by SettingRouterConstants.getUri.
         */
        const val ACTIVITY_PERSONAL_INFO = "personal_info"
    }
}
