package com.calverex.smart.cmccsso.api

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.cmccsso.bean.AuthThemeConfig
import com.calverex.smart.cmccsso.bean.NetworkTypeBean

/** The operator's one-click sign-in (China Mobile SSO): the SIM's network and its login token. */
abstract class AbsCmccSsoService : MicroService() {
    abstract fun getNetworkType(context: Context): NetworkTypeBean?

    abstract fun getToken(appKey: String, appSecret: String, listener: CmccGetTokenListener)

    abstract fun quitAuthActivity()

    abstract fun setAuthThemeConfig(builder: AuthThemeConfig.Builder)

    abstract fun setOverTime(overtime: Long)
}
