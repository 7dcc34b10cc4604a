/*
 * Adds a 16dp transparent spacer as the header of the account security list. The same fixed values
 * are applied on every bind.
 */
package com.calverex.smart.personal.account.security.plug.cell.header

import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.account.security.plug.cell.base.EmptyHeaderCell
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder

@ArcherCell(name = "personal_account_security_empty", type = CellType.HEADER)
class PersonalAccountEmptyHeaderCell : EmptyHeaderCell() {

    override fun onBindViewHolder(viewHolder: EmptyViewHolder) {
        // A new bean is built on each bind, and it depends on no cell state.
        viewHolder.update(viewHolder.itemView.context, EmptyBean().apply {
            heightDp = 16
            color = R.color.transparent
        })
    }
}
