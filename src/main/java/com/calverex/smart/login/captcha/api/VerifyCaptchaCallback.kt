package com.calverex.smart.login.captcha.api

/** The captcha's outcome: the ticket map to send with the code request, an error, or the captcha closed. */
interface VerifyCaptchaCallback {
    fun onResult(map: Map<String, String>)
    fun onError(errorCode: String, errorMsg: String)
    fun dismiss()
}
