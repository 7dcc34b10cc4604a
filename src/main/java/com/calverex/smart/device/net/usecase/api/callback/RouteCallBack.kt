package com.calverex.smart.device.net.usecase.api.callback

/** Hears why the device network page could not be opened. */
interface RouteCallBack {
    fun onFail(errorCode: Int, errorMsg: String)

    companion object {
        const val ERROR_NOT_SUPPORT = 1
        const val ERROR_INVALID_URL = 2
    }
}
