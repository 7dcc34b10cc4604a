/*
 * Wraps a suspend request so its response is marked Success when data is non-null and Fail
 * otherwise, whatever errCode holds.
 */
package com.calverex.smart.common.ktx.mvi

open class BaseRepository {
    /**
     * 执行请求，根据 data 是否为空设置请求状态
     */
    suspend inline fun <T : Any> executeRequest(block: suspend () -> BaseResponseData<T>): BaseResponseData<T> {
        val data = block()
        if (data.data != null) {
            data.state = ReqState.Success
        } else {
            data.state = ReqState.Fail
        }
        return data
    }
}
