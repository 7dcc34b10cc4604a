/*
 * Backs the privacy screens with a PrivacyBusiness owned by each instance, which handles privacy
 * data, information export and export status. Requesting the export email code first asks
 * CaptchaServiceManager whether captcha is supported. If it is, the captcha is verified on the
 * foreground activity and its result goes into a ticket-based code request; otherwise the code is
 * requested directly. Errors from either captcha step are wrapped in a BusinessResponse and passed
 * to the listener's onFailure. onDestroy releases both the business and the captcha manager.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.login.captcha.api.CaptchaServiceManager
import com.calverex.smart.login.captcha.api.CaptchaSupportCallback
import com.calverex.smart.login.captcha.api.VerifyCaptchaCallback
import com.calverex.smart.personal.core.api.IPersonalPrivacyCore
import com.calverex.smart.personal.core.bean.PrivacyBean
import com.calverex.smart.utils.ActivityStackUtil

internal class PersonalPrivacyCoreImpl : IPersonalPrivacyCore {

    /**
     * This is the one PrivacyBusiness that carries every request of this instance, and onDestroy
     * releases it.
     */
    private val business = PrivacyBusiness()

    override fun getPrivacyData(listener: Business.ResultListener<PrivacyBean>?) {
        business.getPrivacyData(listener)
    }

    override fun exportInformation(
        email: String?, listener: Business.ResultListener<Boolean>?
    ) {
        business.exportInformation(email, listener)
    }

    override fun isExportInfo(listener: Business.ResultListener<Boolean>?) {
        business.isExportInfo(listener)
    }

    override fun getInformationExportEmailCode(
        email: String?,
        listener: Business.ResultListener<Boolean>?,
        dismiss: () -> Unit
    ) {
        CaptchaServiceManager.isSupportCaptcha(object : CaptchaSupportCallback {
            override fun onResult(isSupport: Boolean) {
                if (isSupport) {
                    // The captcha is shown on whichever activity is in front at the moment support
                    // is confirmed.
                    val activity = ActivityStackUtil.getForeActivity()
                    CaptchaServiceManager.verifyCaptcha(activity, object : VerifyCaptchaCallback {
                        override fun onResult(map: Map<String, String>) {
                            // The captcha result map is passed along, using the ticket-based
                            // request instead of getEmailCode.
                            business.getEmailCodeByTicket(email, map, listener)
                        }

                        override fun onError(errorCode: String, errorMsg: String) {
                            val response = BusinessResponse()
                            response.errorCode = errorCode
                            response.errorMsg = errorMsg
                            listener?.onFailure(response, false, "")
                        }

                        override fun dismiss() {
                            // Forwards captcha dismissal to the caller's dismiss callback; this
                            // callback is never invoked on the direct getEmailCode path.
                            dismiss.invoke()
                        }
                    })
                } else {
                    business.getEmailCode(email, listener)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                val response = BusinessResponse()
                response.errorCode = errorCode
                response.errorMsg = errorMsg
                listener?.onFailure(response, false, "")
            }
        })
    }

    /**
     * Releases both the PrivacyBusiness and the captcha manager used by
     * getInformationExportEmailCode.
     */
    override fun onDestroy() {
        business.onDestroy()
        CaptchaServiceManager.onDestroy()
    }

}
