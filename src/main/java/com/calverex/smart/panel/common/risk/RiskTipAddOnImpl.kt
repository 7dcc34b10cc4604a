/*
 * Gates entry into a panel behind a risk notice. When the add-on is entered for the first time in
 * a panel environment, and the hosting Activity's intent carries a UiInfo flagged with
 * isHasInfringementTokenDown, it shows a FamilyDialog built from TitleWithIconManager and
 * FooterConfirmManager. In that case the start flow continues only from the footer's confirm
 * callback. In every other case onEnter calls startFlow.proceed() at once. The remaining lifecycle
 * callbacks do nothing.
 */
package com.calverex.smart.panel.common.risk

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.panel.common.api.addon.PanelAddOn
import com.calverex.smart.panel.commons.R
import com.calverex.smart.sdk.bean.UiInfo
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmManager

class RiskTipAddOnImpl : PanelAddOn {

    override fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle) = Unit

    override fun onDestroyAddOn() = Unit

    override fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow) {
        if (addOnBinding.env.isPanel && addOnBinding.firstBinding) {
            val context = addOnBinding.getHost() as? Context
            val uiInfo = getUiInfo(addOnBinding)
            // Both the flag and a usable Context are needed; if either is missing, execution falls
            // through to the immediate proceed below.
            if (uiInfo?.isHasInfringementTokenDown == true && context != null) {
                val dialog =
                    FamilyDialog.Builder.create().TitleBuild(
                        TitleWithIconManager(
                            context,
                            R.layout.view_risk_header,
                            R.string.miniapp_panel_violation_title,
                            R.string.miniapp_panel_violation_desc,
                            R.drawable.risk_warning
                        )
                    )
                        .FooterBuild(
                            FooterConfirmManager(
                                context,
                                { startFlow.proceed() },
                                context.getString(R.string.miniapp_known)
                            )
                        ).CancelBuild(false).build()
                dialog.show(context)
                // Returning here keeps proceed() from running before the user confirms through the
                // footer.
                return
            }
        }
        startFlow.proceed()
    }

    override fun onExit(addOnBinding: AddOnBinding) = Unit

    override fun onEnvPropertiesChanged(propKey: String, propValue: Any?) = Unit

    /**
     * Yields null when the host is not an Activity, its intent lacks the "extra_panel_uiinfo"
     * extra, or that extra is not a UiInfo.
     */
    private fun getUiInfo(pluginManagerBinding: AddOnBinding): UiInfo? {
        val activity = pluginManagerBinding.getHost() as? Activity
        val uiInfo =
            activity?.intent?.getSerializableExtra("extra_panel_uiinfo") as? UiInfo
        return uiInfo
    }
}
