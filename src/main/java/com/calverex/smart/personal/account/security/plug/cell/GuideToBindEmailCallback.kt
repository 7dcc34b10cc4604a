package com.calverex.smart.personal.account.security.plug.cell

import android.app.Activity
import com.calverex.smart.personal.account.security.plug.SafetyRouteConstants
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

/** "Bind now" in the bind-email guide opens the email binding; cancel just closes. */
class GuideToBindEmailCallback(private val activity: Activity) : BooleanConfirmAndCancelListener {
    override fun onConfirm(o: Any?): Boolean {
        SafetyRouteConstants.jumBindEmail(activity)
        return true
    }

    override fun onCancel(o: Any?): Boolean = true
}
