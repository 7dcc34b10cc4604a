package com.calverex.smart.login.core.api

import com.calverex.smart.login.core.callback.IValueChangeCallback
import com.calverex.smart.login.skt.api.IThingAnonymousApi

/** Guest accounts, and the app's setting of whether guests may log in. */
interface IThingAnonymous : IThingAnonymousApi {
    val isSupportAnonymous: String

    fun registerSupportAnonymousChange(onChanged: IValueChangeCallback<String>)
}
