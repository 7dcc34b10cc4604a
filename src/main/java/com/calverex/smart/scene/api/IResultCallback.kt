package com.calverex.smart.scene.api

/** The result of a scene request: the value, or the cloud's error code and message. */
interface IResultCallback<T> {
    fun onSuccess(result: T?)

    fun onError(errorCode: String?, errorMessage: String?)
}
