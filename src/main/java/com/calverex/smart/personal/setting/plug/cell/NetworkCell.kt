/*
 * A plain clickable row labelled "network diagnosis" that opens the diagnosis home page through
 * the URL router. It does not override show(), so whether it appears is left to ClickableTextCell.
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

@ArcherCell(name = "personal_setting_network", type = CellType.DEFAULT)
class NetworkCell : ClickableTextCell() {

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean()
        bean.text = context.getString(R.string.network_diagnosis)
        viewHolder.update(bean)
        // The tap reuses the context captured at bind time to run the route.
        viewHolder.itemView.setOnClickListener {
            UrlRouter.execute(context, SettingRouterConstants.getUri(ACTIVITY_NET_DIAGNOSIS_HOME))
        }
    }

    companion object {
        /**
         * Route key passed to SettingRouterConstants.getUri to build the diagnosis page URI.
         */
        const val ACTIVITY_NET_DIAGNOSIS_HOME = "netdiagnosis_home"
    }
}
