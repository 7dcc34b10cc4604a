/*
 * Registers a list cell named personal_account_info_account that shows the account-security label
 * and, when tapped, routes to the account_and_safety URI.
 */
package com.calverex.smart.personal.account.info.plug.cell

import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.info.plug.RouterConstants
import com.calverex.smart.personal.account.info.plug.cell.base.ClickableTextCell
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_account_info_account", type = CellType.DEFAULT)
class PersonalInfoAccountCell : ClickableTextCell(), View.OnClickListener {

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean()
        bean.text = context.getString(R.string.account_security)
        viewHolder.update(bean)
        // The cell is its own click listener, and it sets it again on every bind because recycled
        // holders may carry another cell's listener.
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        UrlRouter.execute(v.context, RouterConstants.getUri("account_and_safety"))
    }
}
