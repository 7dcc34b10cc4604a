/*
 * Adds to the SDK's one-click API the operator flow's own calls: a support and network check,
 * whose network type may be null, an asynchronous token fetch through CmccGetTokenListener, and
 * control over the auth screen's look, timeout and closing.
 */
package com.calverex.smart.login.core.api

import com.calverex.smart.cmccsso.api.CmccGetTokenListener
import com.calverex.smart.cmccsso.bean.AuthThemeConfig
import com.calverex.smart.cmccsso.bean.NetworkTypeBean
import com.calverex.smart.login.skt.api.IThingCmccLoginApi

/** One-click SIM login, with the operator's sign-in service (AbsCmccSsoService). */
interface IThingCmccLogin : IThingCmccLoginApi {
    fun getNetworkType(): NetworkTypeBean?

    fun getToken(cmccGetTokenListener: CmccGetTokenListener)

    fun isSupportCmccLogin(): Boolean

    fun quitAuthActivity()

    fun setAuthThemeConfig(builder: AuthThemeConfig.Builder)

    fun setOverTime(overtime: Long)
}
