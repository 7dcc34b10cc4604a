package com.calverex.smart.social.auth.manager.api

/** The answer of a social authorisation call. */
interface ResultCallback<T> {
    fun onSuccess(result: T?)

    fun onError(errorCode: String?, errorMessage: String?)
}
