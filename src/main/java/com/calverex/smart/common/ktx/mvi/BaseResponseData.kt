/*
 * Holds one request result: an error code and message, the payload, and a ReqState that starts as
 * Fail.
 */
package com.calverex.smart.common.ktx.mvi

class BaseResponseData<T : Any> {
    var errCode: String? = null
    var errorMsg: String? = null
    var data: T? = null
    var state: ReqState = ReqState.Fail

    override fun toString(): String {
        return "BaseResponseData(code=$errCode, msg=$errorMsg, data=$data, state=$state)"
    }
}
