/*
 * Shows the account security row and chooses its target when tapped. Temporary users go to the
 * login plug service's flow for completing user info, and everyone else goes to the account and
 * safety settings route. The user check runs on each click, not at bind time, so a change in
 * status between binding and tapping is honoured.
 */
package com.calverex.smart.personal.setting.plug.cell

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.SettingRouterConstants
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder

/**
 * Cell for account security  item
 */
@ArcherCell(name = "personal_setting_account_security",type = CellType.DEFAULT)
class AccountSecurityCell : SubTitleClickableCell() {

    private fun isTemporaryUser(): Boolean {
        val loginPlugService =
            MicroContext.getServiceManager().findServiceByInterface<AbsLoginPlugService>(
                AbsLoginPlugService::class.java.name
            )
        // A missing AbsLoginPlugService or a false flag both count as not temporary, which sends
        // the tap to the settings route.
        return loginPlugService?.isTemporaryUser == true
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean().apply {
            text = context.getString(R.string.account_security)
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener {
            if (isTemporaryUser()) {
                val loginPlugService =
                    MicroContext.getServiceManager().findServiceByInterface<AbsLoginPlugService>(
                        AbsLoginPlugService::class.java.name
                    )
                // The service is looked up again here; if it is absent, the tap does nothing.
                loginPlugService?.gotoCompleteUserInfoViewController(context)
            } else {
                UrlRouter.execute(
                    context,
                    SettingRouterConstants.getUri(ACTIVITY_ACCOUNT_AND_SAFETY)
                )
            }
        }
    }

    companion object {
        const val ACTIVITY_ACCOUNT_AND_SAFETY = "account_and_safety"
    }
}
