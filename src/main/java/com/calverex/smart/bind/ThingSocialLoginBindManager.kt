/*
 * Starts Alexa or Google account linking and tells the caller which path was taken. Each bind
 * method looks up its linking service through MicroServiceManager and asks it whether in-app
 * linking is supported. When it is, the method hands off to the Amazon login flow or to a Google
 * deep-link route and reports true. Otherwise it opens the returned default URL in the "thingweb"
 * web page and reports false. Service failures go straight to the caller's onError, and one shared
 * instance is created when the companion object is loaded.
 */
package com.calverex.smart.bind

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.bind.api.IThingSocialLoginBindManager
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.social.auth.manager.api.alexa.AmazonLinkService
import com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport
import com.calverex.smart.social.auth.manager.api.alexa.IThingAmazonLogin
import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean
import com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean
import com.calverex.smart.social.auth.manager.api.google.GoogleFlipService
import com.calverex.smart.social.auth.manager.api.google.IThingGoogleFlipDpLink
import java.util.Locale

class ThingSocialLoginBindManager : IThingSocialLoginBindManager {

    companion object {

        val instance: ThingSocialLoginBindManager

        init {
            instance = ThingSocialLoginBindManager()
        }
    }


    private fun getNewUrl(url: String?, currentHomeId: String?): String {
        return if (url != null) {
            Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("homeId", currentHomeId)
                .appendQueryParameter("lang", Locale.getDefault().language)
                .build()
                .toString()
        } else {
            ""
        }
    }

    /**
     * Passes the url under the key "Uri" to the "thingweb" router target. A null url is still put
     * into the bundle and routed.
     */
    private fun openUrlWithWebActivity(activity: Activity?, url: String?) {
        val bundle = Bundle()
        bundle.putString("Uri", url)
        UrlRouter.execute(
            UrlRouter.makeBuilder(
                activity,
                "thingweb",
                bundle
            )
        )
    }

    /**
     * The Boolean sent to the callback tells which path was started, in-app (true) or web page
     * (false). It does not report whether linking succeeded.
     */
    override fun alexaBind(
        mActivity: Activity,
        homeId: String,
        callback: IThingResultCallback<Boolean>
    ) {
        val service =
            MicroServiceManager.getInstance().findServiceByInterface<AmazonLinkService>(
                AmazonLinkService::class.java.name
            )
        val iThingAmazonLogin = service.amazonLoginInstance
        iThingAmazonLogin.supportAlexaFlip(mActivity, object : IThingAlexaSupport {
            override fun onSuccess(bindResult: AlexaBindResultBean) {
                // The app-to-app branch passes the default URL and an empty third argument to the
                // Amazon login object's alexaBind.
                if (bindResult.isAppAccountLink) {
                    /**
                     * 当是链接 外部亚马逊的时候显示内部app使用亚马逊完成登录绑定
                     */
                    iThingAmazonLogin.alexaBind(mActivity, bindResult.defaultUrl, "")
                    // Success is reported as soon as alexaBind returns, so the result means the
                    // app-link path was chosen.
                    callback.onSuccess(true)
                } else {
                    // 使用内部webactivity打开认证
                    openUrlWithWebActivity(mActivity, bindResult.defaultUrl)
                    callback.onSuccess(false)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }

        })
    }

    /**
     * The result follows the same rule as alexaBind: true for a deep-link route, false for the
     * web-page fallback.
     */
    override fun googleBind(
        mActivity: Activity,
        homeId: String,
        callback: IThingResultCallback<Boolean>
    ) {
        val googleFlipService =
            MicroServiceManager.getInstance()
                .findServiceByInterface<GoogleFlipService>(GoogleFlipService::class.java.name)
        googleFlipService.isSupportBindGoogleFlip(object :
            IThingGoogleFlipDpLink {
            override fun onSuccess(googleFlipAuthCodeBean: GoogleDpLinkBean) {
                if (googleFlipAuthCodeBean.isSupportDeepLink) {
                    // Both deep-link routes get the link and default URLs. Only bind_google also
                    // gets the skill name.
                    if (googleFlipAuthCodeBean.isBind) {
                        val bundle = Bundle()
                        bundle.putString("dp_link", googleFlipAuthCodeBean.linkUrl)
                        bundle.putString("other_link", googleFlipAuthCodeBean.defaultUrl)
                        bundle.putString("skill", googleFlipAuthCodeBean.skillName)
                        // google deep link
                        UrlRouter.execute(mActivity, "thingSmart://bind_google", bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("dp_link", googleFlipAuthCodeBean.linkUrl)
                        bundle.putString("other_link", googleFlipAuthCodeBean.defaultUrl)
                        // google deep link
                        UrlRouter.execute(mActivity, "thingSmart://unbind_google", bundle)
                    }
                    // Reported for either deep-link route, right after the router call.
                    callback.onSuccess(true)
                } else {
                    // Without deep-link support the default URL opens in the web page, as in the
                    // Alexa fallback.
                    openUrlWithWebActivity(mActivity, googleFlipAuthCodeBean.defaultUrl)
                    callback.onSuccess(false)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }
        })


    }
}
