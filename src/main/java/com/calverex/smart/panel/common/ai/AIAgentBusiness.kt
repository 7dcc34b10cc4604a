/*
 * Requests AI info for a product pid from the "m.life.ai.product.info" API at version "1.0". It
 * posts the pid inside a "params" map, and the listener receives the parsed ProductAIInfoBean
 * asynchronously.
 */
package com.calverex.smart.panel.common.ai

import com.calverex.sdk.ble.core.manager.ApiParamsFactory
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean

class AIAgentBusiness : Business() {

    companion object {
        private const val MINI_APP_GET_AI_INFO = "m.life.ai.product.info"
    }

    fun getAIInfo(pid: String, listener: ResultListener<ProductAIInfoBean>) {
        val apiParams: ThingApiParams = ApiParamsFactory.create(
            pid,
            MINI_APP_GET_AI_INFO,
            "1.0",
            listener
        )
        // The pid is passed to the factory and is also posted, nested under the "params" key.
        apiParams.putPostData("params", mapOf("pid" to pid))
        asyncRequest(
            apiParams,
            ProductAIInfoBean::class.java,
            listener
        )
    }
}
