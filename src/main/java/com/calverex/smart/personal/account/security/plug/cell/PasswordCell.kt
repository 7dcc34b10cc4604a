/*
 * Shows a "change login password" row. On tap it opens the password change route or, when the
 * account has neither an email nor a mobile, shows a dialog that guides the user to bind one.
 * onClick checks the email first, then the mobile. toGuideBind chooses between the phone and email
 * dialogs by checking whether the user's phone code appears in the comma-separated country config
 * from CountrySelectService. Each branch writes a debug log entry under the tag "BaseArcherCell".
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.app.Activity
import android.view.View
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.personal.account.security.plug.FlutterRoute
import com.calverex.smart.personal.account.security.plug.cell.base.ClickableTextCell
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

@ArcherCell(name = "personal_account_security_password", type = CellType.DEFAULT)
class PasswordCell : ClickableTextCell(), View.OnClickListener {

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val clickableBean = ClickableTextBean()
        clickableBean.text = context?.getString(com.calverex.smart.base.R.string.thing_change_login_keyword)
        viewHolder.update(clickableBean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val email = UserProxy.getUserInstance()?.user?.email
        // An account with an email always goes to the password change, whatever its mobile is.
        if (!email.isNullOrEmpty()) {
            FlutterRoute.changePasswordRoute(v.context)
            L.d("BaseArcherCell", "onClick: changePasswordRoute")
            return
        }

        var toGuide = false
        val mobile = UserProxy.getUserInstance()?.user?.mobile
        if (mobile.isNullOrEmpty()) {
            // At this point the email is empty, so the guide is shown only when both email and
            // mobile are empty.
            toGuide = true
        }
        if (toGuide) {
            val context = v.context
            // Dialogs need an Activity. With any other context the tap returns without showing
            // anything.
            if (context is Activity) {
                toGuideBind(context)
                L.d("BaseArcherCell", "onClick: toGuideBind")
            }
            return
        }

        // Reached only when the email is empty and the mobile is not.
        FlutterRoute.changePasswordRoute(v.context)
        L.d("BaseArcherCell", "onClick: changePasswordRoute")
    }

    private fun toGuideBind(activity: Activity) {
        val countrySelectService = MicroContext.getServiceManager()
            .findServiceByInterface<CountrySelectService>(CountrySelectService::class.java.name)
        val config = countrySelectService?.getCountryConfig(activity)
        // A missing service, a null config or an empty config all lead to the bind-email dialog.
        if (config == null || config.isEmpty()) {
            guideToBindEmail(activity)
            L.d("BaseArcherCell", "onClick: guideToBindEmail")
        } else {
            val countryList = config.split(",").toList()
            val code = UserProxy.getUserInstance()?.user?.phoneCode
            // For example, with config "86,1" a phone code of "1" shows the phone dialog, while
            // "44" or a null code shows the email dialog. Entries are not trimmed, so spaces in
            // the config stop a match.
            if (countryList.contains(code)) {
                L.d("BaseArcherCell", "onClick: contains $config")
                guideToBindPhone(activity)
                L.d("BaseArcherCell", "onClick: contains guideToBindPhone")
            } else {
                guideToBindEmail(activity)
                L.d("BaseArcherCell", "onClick: contains guideToBindEmail")
            }
        }
    }

    /**
     * guide to bind email
     */
    private fun guideToBindEmail(activity: Activity) {
        // The title and body strings come from this module's resources; the button labels come
        // from the base resources.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            activity,
            activity.getString(R.string.thing_bind_email_first),
            activity.getString(R.string.thing_not_bind_emai_content),
            activity.getString(com.calverex.smart.base.R.string.thing_bind_phone_num_now),
            activity.getString(com.calverex.smart.base.R.string.cancel),
            GuideToBindEmailCallback(activity)
        )
    }

    /**
     * guide to bind mobile
     */
    private fun guideToBindPhone(context: Activity) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            context.getString(com.calverex.smart.base.R.string.thing_bind_phone_num),
            context.getString(com.calverex.smart.base.R.string.thing_not_bind_phone_num),
            context.getString(com.calverex.smart.base.R.string.thing_bind_phone_num_now),
            context.getString(com.calverex.smart.base.R.string.cancel),
            GuideToBindPhoneCallback(context)
        )
    }
}
