package com.calverex.smart.social.auth.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.social.auth.manager.api.alexa.AmazonLinkService
import com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport
import com.calverex.smart.social.auth.manager.api.alexa.IThingAmazonLogin
import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean
import com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean
import com.calverex.smart.social.auth.manager.api.google.GoogleFlipService
import com.calverex.smart.social.auth.manager.api.google.IThingGoogleFlipDpLink
import com.calverex.smart.thingmodule_annotation.ThingService

/** Asks the cloud how the user's account links to a voice platform. */
private fun <T> linkInfo(api: String, clazz: Class<T>, onSuccess: (T) -> Unit, onFailure: (String, String) -> Unit) {
    val params = ApiParams(api, "1.0").apply { setSessionRequire(true) }
    Business().asyncRequest(params, clazz, object : Business.ResultListener<T> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) =
            onFailure(bizResponse?.errorCode.orEmpty(), bizResponse?.errorMsg.orEmpty())

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
            bizResult?.let(onSuccess) ?: onFailure("NO_LINK_INFO", "the cloud gave no link info")
        }
    })
}

/**
 * Alexa linking: the cloud says whether the account links through the Amazon app or the web page.
 * The Amazon login itself (a sign-in service) is not rebuilt: its link opens in the browser.
 */
@ThingService("com.calverex.smart.social.auth.manager.api.alexa.AmazonLinkService")
class AmazonLinkServiceImpl : AmazonLinkService() {
    override val amazonLoginInstance: IThingAmazonLogin = object : IThingAmazonLogin {
        override fun supportAlexaFlip(activity: Activity, callback: IThingAlexaSupport) =
            linkInfo("thing.m.voice.alexa.link.info", AlexaBindResultBean::class.java, callback::onSuccess, callback::onFailure)

        override fun alexaBind(activity: Activity, url: String?, state: String) {
            if (url.isNullOrEmpty()) return
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.orEmpty())))
        }
    }
}

/** Google Home linking: the cloud gives the deep link (or the web page) and whether the account is linked yet. */
@ThingService("com.calverex.smart.social.auth.manager.api.google.GoogleFlipService")
class GoogleFlipServiceImpl : GoogleFlipService() {
    override fun isSupportBindGoogleFlip(callback: IThingGoogleFlipDpLink) =
        linkInfo("thing.m.voice.google.link.info", GoogleDpLinkBean::class.java, callback::onSuccess, callback::onFailure)
}
