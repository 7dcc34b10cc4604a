package com.calverex.smart.login.captcha.api

/** Whether the captcha is needed. */
interface CaptchaSupportCallback {
    fun onResult(isSupport: Boolean)
    fun onError(errorCode: String, errorMsg: String)
}
