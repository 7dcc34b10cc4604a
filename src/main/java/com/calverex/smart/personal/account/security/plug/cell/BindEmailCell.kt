/*
 * A security-list cell that offers to bind an email, shown only while the current user has none.
 * Binding fills in the row's title and "go to bind" subtitle and makes the whole row clickable.
 * Tapping the row opens the email binding route. On every resume the cell asks the container
 * control to update it.
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.app.Activity
import android.view.View
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.security.plug.SafetyRouteConstants
import com.calverex.smart.personal.account.security.plug.cell.base.MultiTextCell
import com.calverex.smart.personal.account.security.plug.plug.MultiTextBean
import com.calverex.smart.personal.account.security.plug.plug.MultiTextViewHolder
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.setting.plug.R

@ArcherCell(name = "personal_account_security_bind_email",type = CellType.DEFAULT)
class BindEmailCell: MultiTextCell(),View.OnClickListener {

    override fun onBindViewHolder(viewHolder: MultiTextViewHolder) {
        val context = viewHolder.itemView.context
        viewHolder.update(MultiTextBean().apply {
            setText(context.getString(R.string.login_email))
            subTitle = context.getString(R.string.thing_account_gotobind)
        })
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val context= v.context
        // The route is only followed when the view's context is an Activity; a tap from any other
        // context does nothing.
        if (context is Activity) {
            SafetyRouteConstants.jumBindEmail(context)
        }
    }

    override fun onResume() {
        super.onResume()
        containerControl.updateCell(this)
    }

    override suspend fun show(): Boolean {
       // If the user instance or user is missing, the chained null makes isNullOrEmpty return
       // true, so the cell is shown.
       return  UserProxy.getUserInstance()?.user?.email.isNullOrEmpty()
    }
}
