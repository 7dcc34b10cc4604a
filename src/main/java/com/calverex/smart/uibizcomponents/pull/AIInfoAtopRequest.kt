/*
 * Sends an asynchronous request for a product's AI info at API version 1.0. The response is parsed
 * as ProductAIInfoBean and handed to the caller's listener.
 */
package com.calverex.smart.uibizcomponents.pull

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean

class AIInfoAtopRequest: Business() {
    private val MINI_APP_GET_AI_INFO = "m.life.ai.product.info"

    fun getAIInfo(
        pid: String, listener: Business.ResultListener<ProductAIInfoBean?>
    ) {
        val apiParams: ThingApiParams = ApiParams(MINI_APP_GET_AI_INFO, "1.0")
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["pid"] = pid
        // The pid is nested inside a map posted under "params", not sent as a top-level field.
        apiParams.putPostData("params", paramsMap)
        asyncRequest(apiParams, ProductAIInfoBean::class.java, listener)
    }
}
