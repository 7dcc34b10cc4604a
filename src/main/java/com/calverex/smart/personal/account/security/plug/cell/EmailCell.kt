/*
 * The counterpart of BindEmailCell, shown only when the current user already has an email (the
 * opposite of that cell's condition). The row shows the email passed through PrivacyUtils.hideInfo
 * as its description. Tapping the row opens the same email binding route. Binding also removes the
 * subtitle's compound drawables when SafetyRouteConstants.isOpenChangeSwitch returns false. Each
 * resume asks the container control to update the cell.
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
import com.calverex.smart.personal.account.security.plug.util.PrivacyUtils
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.setting.plug.R

/**
 * @desc 邮箱
 */
@ArcherCell(name = "personal_account_security_email",type = CellType.DEFAULT)
class EmailCell: MultiTextCell(),View.OnClickListener {

    override fun onBindViewHolder(viewHolder: MultiTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean= MultiTextBean().apply {
            setText(context.getString(R.string.login_change_email))
                subTitle = context.getString(R.string.thing_account_bind)
        }
        // The email is read again on every bind, so an update after resume picks up the current
        // value. It may be null when no user is present.
        bean.setDescInfo(PrivacyUtils.hideInfo(UserProxy.getUserInstance()?.user?.email))
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
        //首选项关闭，要取消图标
        if (!SafetyRouteConstants.isOpenChangeSwitch()) {
            // Passing four nulls clears the drawables on all sides of the subtitle. When the
            // switch is open, the drawables set by the view holder are left as they are.
            viewHolder.subTitle?.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }
    }

    override fun onClick(v: View) {
        val context= v.context
        // Only an Activity context is routed; taps from other contexts are ignored.
        if (context is Activity) {
            SafetyRouteConstants.jumBindEmail(context)
        }
    }

    override fun onResume() {
        super.onResume()
        containerControl.updateCell(this)
    }

    override suspend fun show(): Boolean {
        // The negation of BindEmailCell's check, so for the same user state exactly one of the two
        // cells is shown.
        return  !(UserProxy.getUserInstance()?.user?.email.isNullOrEmpty())
    }
}
