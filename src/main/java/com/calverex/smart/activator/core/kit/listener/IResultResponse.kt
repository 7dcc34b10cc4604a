package com.calverex.smart.activator.core.kit.listener

/** The answer to one pairing request: a result, or a code and message. */
interface IResultResponse {
    fun onSuccess(result: Any?)

    fun onError(code: String?, msg: String?)
}
