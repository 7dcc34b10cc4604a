/*
 * Supplies help and custom-service URLs and opens a URL in the web route. getCommonServiceUrl
 * fetches the custom-service URL once from the core kit's common business API and caches it in
 * manualServiceUrl. After that it answers synchronously from the cache. getHelpUrl forwards to
 * getCommonServices, with a lambda overload that drops errors and null results. jumpHelp packs the
 * URL and page options into a Bundle for UrlRouter.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.api.router.UrlRouter
import org.json.JSONObject

object CommonServiceManager {

    private const val TAG = "CommonServiceManager"

    private const val URI = "Uri"
    private const val TITLE = "Title"
    private const val LEFT_MENU_ID = "leftMenuId"
    private const val ENABLE_LEFT_AREA = "enableLeftArea"
    private const val TYPE_KEY = "transition_type"
    private const val TYPE_VALUE = "bottom_to_top"
    private const val WEB_ROUTE = "thingweb"

    /**
     * Set only by a successful fetch and never cleared here, so once set it is reused for the life
     * of the object.
     */
    private var manualServiceUrl: String? = null

    fun getHelpUrl(action: ((CommonConfigBean) -> Unit)? = null) {
        getHelpUrl(object : ICommonConfigCallback {
            override fun onSuccess(commonConfigBean: CommonConfigBean?) {
                // The action runs only when both the bean and the action are non-null; onError
                // below does nothing, so a failure produces no callback.
                commonConfigBean?.let { action?.invoke(it) }
            }

            override fun onError(errorCode: String, errorMsg: String) {}
        })
    }

    fun getCommonServiceUrl(success: (String?) -> Unit) {
        // Until the first success, every call starts a new request, including calls made while an
        // earlier one is still pending.
        if (manualServiceUrl.isNullOrEmpty()) {
            ThingActivatorCoreKit.getCommonBizOpt()
                .getCommonServiceUrl(object : Business.ResultListener<String> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: String?,
                        apiName: String?
                    ) {
                        // On failure success is not invoked, so the caller gets no reply at all.
                        Log.e(TAG, "getCommonServiceUrl onError: errorCode = ${bizResponse?.errorCode}")
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: String?,
                        apiName: String?
                    ) {
                        try {
                            // A result that is not JSON or has no customServiceUrl throws here;
                            // the catch only logs, success is not called and the cache stays
                            // empty.
                            val json = JSONObject(bizResult)
                            manualServiceUrl = json.getString("customServiceUrl")
                            success.invoke(manualServiceUrl)
                        } catch (e: Exception) {
                            Log.e(TAG, "getCommonServiceUrl e = $e")
                        }
                    }
                })
        } else {
            success.invoke(manualServiceUrl)
        }
    }

    fun getHelpUrl(callback: ICommonConfigCallback) {
        getCommonServices(callback)
    }

    fun jumpHelp(context: Context, url: String? = null) {
        // A null or blank URL does nothing.
        if (!url.isNullOrBlank()) {
            val bundle = Bundle()
                .apply {
                    putString(URI, url)
                    putString(TYPE_KEY, TYPE_VALUE)
                    putString(TITLE, getString(R.string.feedback_faq))
                    // Stores the string resource id itself, not its text.
                    putInt(LEFT_MENU_ID, R.string.complete_submit)
                    putBoolean(ENABLE_LEFT_AREA, false)
                }
            UrlRouter.execute(UrlRouter.makeBuilder(context, WEB_ROUTE, bundle))
        }
    }
}
