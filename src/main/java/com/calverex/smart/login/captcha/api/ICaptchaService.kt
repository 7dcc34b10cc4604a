package com.calverex.smart.login.captcha.api

import android.app.Activity

/** The captcha (human check) before a verification code is sent. */
interface ICaptchaService {
    fun isSupportCaptcha(callback: CaptchaSupportCallback)
    fun isSupportCaptcha(countryCode: String, callback: CaptchaSupportCallback)
    fun verifyCaptcha(activity: Activity, callback: VerifyCaptchaCallback)
    fun onDestroy()
}
