/*
 * Header cell for the personal account info list that draws a transparent blank spacer.
 */
package com.calverex.smart.personal.account.info.plug.cell.header

import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.account.info.plug.cell.base.EmptyHeaderCell
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder

/**
 * The name and HEADER type are what the cell framework registers this class under.
 */
@ArcherCell(name = "personal_account_info_empty", type = CellType.HEADER)
class PersonalInfoEmptyHeaderCell : EmptyHeaderCell() {
    override fun onBindViewHolder(viewHolder: EmptyViewHolder) {
        // A new EmptyBean is built on every bind: 16 dp tall and filled with the transparent color
        // resource, so the row only adds space.
        viewHolder.update(
            viewHolder.itemView.context, EmptyBean().apply {
                setHeightDp(16)
                setColor(R.color.transparent)
            }
        )
    }
}
