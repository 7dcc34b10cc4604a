/*
 * Header cell registered as personal_setting_empty that renders a blank, transparent spacer at the
 * head of the personal settings list.
 */
package com.calverex.smart.personal.setting.plug.cell.header

import android.content.Context
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.setting.plug.cell.base.EmptyHeaderCell
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder

@ArcherCell(
    name = "personal_setting_empty",
    type = CellType.HEADER
)
class SettingEmptyHeaderCell : EmptyHeaderCell() {
    override fun onBindViewHolder(holder: EmptyViewHolder) {
        val context: Context? = holder.itemView.getContext()
        val bean = EmptyBean()
        // Fixed 15dp height with a transparent color, so only the spacing shows.
        bean.setHeightDp(15)
        bean.setColor(R.color.transparent)
        holder.update(context, bean)
    }
}
