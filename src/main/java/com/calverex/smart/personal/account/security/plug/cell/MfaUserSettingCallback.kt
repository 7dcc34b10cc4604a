/*
 * Ties the login-verification switch to the cloud's answer. On success the switch moves to the
 * requested state; on failure the error tip shows and the switch stays as it was.
 */
package com.calverex.smart.personal.account.security.plug.cell

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.uispecs.component.SwitchButton

/** The switch shows the new login-verification state only once the cloud has taken it. */
internal class MfaUserSettingCallback(private val button: SwitchButton, private val open: Boolean) :
    Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        NetworkErrorHandler.showErrorTip(button.context, bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // open is the state requested when the call was made, not bizResult.
        button.setCheckedImmediatelyNoEvent(open)
    }
}
