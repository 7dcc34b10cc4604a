package com.calverex.sdk.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.internal.bean.AppShowInfo

/**
 * Asks the cloud how this app shows itself to others (its scheme, compressed app id and package
 * names), which the NFC provisioning data is built from.
 */
class AppShowInfoRequest : Business() {
    interface Callback {
        fun onSuccess(appInfo: AppShowInfo)

        fun onFailure(code: String)
    }

    fun fetch(callback: Callback) {
        val params = ThingApiParams(API_APP_SHOW_INFO, "1.0")
        params.setSessionRequire(true)
        asyncRequest(params, AppShowInfo::class.java, object : ResultListener<AppShowInfo> {
            override fun onFailure(bizResponse: BusinessResponse, bizResult: AppShowInfo?, apiName: String?) {
                callback.onFailure(bizResponse.errorCode ?: "")
            }

            override fun onSuccess(bizResponse: BusinessResponse, bizResult: AppShowInfo?, apiName: String?) {
                if (bizResult == null) callback.onFailure("EMPTY") else callback.onSuccess(bizResult)
            }
        })
    }

    companion object {
        const val API_APP_SHOW_INFO = "thing.m.app.show.info"
    }
}
