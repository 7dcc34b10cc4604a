package com.calverex.smart.login.core.impl

import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.smart.sdk.api.IResultCallback

/** After a bind: the caller hears once the user info (with the new account) is fetched again. */
open class BindUserInfoCallback(private val callback: ILoginSdkCallback<Any?>?) : IResultCallback {
    override fun onSuccess() {
        callback?.onSuccess(null)
    }

    override fun onError(code: String?, error: String?) {
        callback?.onFailure(ThingLoginSdkException(code, error))
    }
}

/** The same after a re-bind (changing the bound e-mail or mobile). */
class ReBindUserInfoCallback(callback: ILoginSdkCallback<Any?>?) : BindUserInfoCallback(callback)
