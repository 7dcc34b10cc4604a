/*
 * Renders the privacy policy entry as a clickable text row in the personal settings list, and
 * exposes a static entry point that routes to the privacy policy settings page. Binding sets the
 * label and a RouteClickListener; openPrivacyPolicySettingPage turns
 * ACTIVITY_PRIVACY_POLICY_SETTING into a URI through SettingRouterConstants and sends it to
 * UrlRouter.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.RouteClickListener
import com.calverex.smart.personal.setting.plug.SettingRouterConstants
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_setting_privacy_policy", type = CellType.DEFAULT)
class PrivacyPolicyCell : ClickableTextCell() {

    /**
     * The label and the click listener are set again on every bind, so a recycled item view never
     * keeps another cell's listener.
     */
    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean()
        bean.text = context.getString(R.string.thing_privacy_policy_setting)
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(RouteClickListener(context, 7))
    }

    companion object {
        const val ACTIVITY_PRIVACY_POLICY_SETTING = "privacy_policy_setting"

        /**
         * Exposed as a static method so Java callers can reach it without the Companion qualifier.
         */
        @JvmStatic
        fun openPrivacyPolicySettingPage(context: Context, view: View) {
            routePrivacyPolicySetting(context, view)
        }

        private fun routePrivacyPolicySetting(context: Context, view: View) {
            UrlRouter.execute(context, SettingRouterConstants.getUri(ACTIVITY_PRIVACY_POLICY_SETTING))
        }
    }
}
