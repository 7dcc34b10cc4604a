/*
 * Forwards captcha support checks, verification and teardown to an ICaptchaService found through
 * MicroServiceManager. When no service is found, both callback methods report an error, and
 * onDestroy does nothing.
 */
package com.calverex.smart.login.captcha.api

import android.app.Activity
import com.calverex.smart.api.service.MicroServiceManager

/**
 * Get CaptchaService by MicroServiceManager,delegate [ICaptchaService] methods of a single instance in this class
 *
 */
object CaptchaServiceManager: ICaptchaService {
    /**
     * The lazy delegate caches the lookup result, including null, so a missing service is searched
     * for only once.
     */
    private val service: ICaptchaService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<ICaptchaService>(AbsCaptchaService::class.java.name)
    }

    override fun isSupportCaptcha(callback: CaptchaSupportCallback) {
        isSupportCaptcha("",callback)
    }

    override fun isSupportCaptcha(countryCode: String, callback: CaptchaSupportCallback) {
        // The error branch runs only when service is null, because a forwarded call returns Unit.
        service?.isSupportCaptcha(countryCode,callback) ?: callback.onError("NOT IMPLEMENTATION","NOT IMPLEMENTATION")
    }

    override fun onDestroy() {
        service?.onDestroy()
    }

    override fun verifyCaptcha(activity: Activity, callback: VerifyCaptchaCallback) {
        service?.verifyCaptcha(activity, callback) ?: callback.onError("NOT IMPLEMENTATION","NOT IMPLEMENTATION")
    }
}
