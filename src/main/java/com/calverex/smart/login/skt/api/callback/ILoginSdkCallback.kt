package com.calverex.smart.login.skt.api.callback

import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException

/** The answer of a login SDK call. */
interface ILoginSdkCallback<T> {
    fun onSuccess(result: T?)

    fun onFailure(e: ThingLoginSdkException)
}
