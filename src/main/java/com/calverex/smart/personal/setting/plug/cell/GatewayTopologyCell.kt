/*
 * Shows a "gateway topology" row only when the pack config enables it. Tapping it hands a fixed
 * mini-app URL to UrlRouter, which opens it from the clicked view's context.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.view.View

import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_setting_gateway_topology", type = CellType.DEFAULT)
class GatewayTopologyCell : ClickableTextCell(), View.OnClickListener {

    /**
     * The flag defaults to false, so the row stays hidden unless the pack config sets the key to
     * true.
     */
    override suspend fun show(): Boolean =
        PackConfig.getBoolean("is_support_gateway_topology", false)


    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val clickableTextBean = ClickableTextBean()
        clickableTextBean.text =
            context.getString(R.string.personal_center_gateway_topology)

        viewHolder.update(clickableTextBean)
        // The cell itself is the listener, so every bound view shares the one onClick below.
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val context = v.context
        // The URL is constant and carries no home or device parameters.
        UrlRouter.execute(context,
            "ThingSmart://miniApp?url=godzilla://tyoagy2cyiaqhbfnca"
        )
    }

}
