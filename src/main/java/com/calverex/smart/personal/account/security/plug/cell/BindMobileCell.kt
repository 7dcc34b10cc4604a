/*
 * A cell offering to bind a phone number. It is shown only when a user exists, has no mobile yet,
 * and the user's phone code appears in the country configuration from CountrySelectService.
 * Binding sets the title and subtitle and makes the row clickable. A tap opens the phone binding
 * route, and each resume asks the container control to update the cell.
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.app.Activity
import android.view.View
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.personal.account.security.plug.SafetyRouteConstants
import com.calverex.smart.personal.account.security.plug.cell.base.MultiTextCell
import com.calverex.smart.personal.account.security.plug.plug.MultiTextBean
import com.calverex.smart.personal.account.security.plug.plug.MultiTextViewHolder
import com.calverex.smart.login.core.proxy.UserProxy

@ArcherCell(name = "personal_account_security_bind_mobile",type = CellType.DEFAULT)
class BindMobileCell : MultiTextCell(),View.OnClickListener {

    override fun onBindViewHolder(viewHolder: MultiTextViewHolder) {
        val context = viewHolder.itemView.context
        viewHolder.update(MultiTextBean().apply {
            // The title string comes from the base R imported above, while the subtitle names the
            // setting plug R in full.
            setText(context.getString(R.string.phone_number))
            subTitle =context.getString(com.calverex.smart.personal.setting.plug.R.string.thing_account_gotobind)
        })
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val context= v.context
        if (context is Activity) {
            SafetyRouteConstants.jumpBindPhone(context)
        }
    }

    override fun onResume() {
        super.onResume()
        containerControl.updateCell(this)
    }

    override suspend fun show(): Boolean {
        // With no user instance or user, the cell stays hidden.
        val user = UserProxy.getUserInstance()?.user ?: return false
        //没有绑定手机号的时候才允许绑定
        if (!user.mobile.isNullOrEmpty()) return false

        //判断国家列表是否支持手机号输入
        var service= MicroContext .findServiceByInterface<CountrySelectService>(
            CountrySelectService::class.java.name
        )
       // The config is read as a comma-separated list and compared exactly. For example, with
       // "86,1" and phoneCode "1" the result is true. Because items are not trimmed, "86, 1" gives
       // " 1", which does not match. A missing service or an empty config gives false.
       return service?.getCountryConfig(MicroContext.getApplication())?.takeIf { it.isNotEmpty() }?.split(
            ","
        )?.toList()?.contains(user.phoneCode)==true
    }
}
