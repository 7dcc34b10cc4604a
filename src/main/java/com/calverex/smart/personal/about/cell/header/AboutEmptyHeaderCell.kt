/*
 * Header cell registered as personal_about_empty. It renders as a transparent blank strip 16 dp
 * high by passing an EmptyBean to EmptyViewHolder.update.
 */
package com.calverex.smart.personal.about.cell.header

import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.about.cell.base.EmptyHeaderCell
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder

@ArcherCell(name = "personal_about_empty", type = CellType.HEADER)
class AboutEmptyHeaderCell: EmptyHeaderCell() {

    /**
     * A new EmptyBean is built on each bind, so every bind applies the same height and colour.
     */
    override fun onBindViewHolder(viewHolder: EmptyViewHolder) {
        viewHolder.apply {
            update( itemView.context,
                EmptyBean().apply {
                    heightDp = 16
                    color = R.color.transparent
                }
            )
        }
    }

}
