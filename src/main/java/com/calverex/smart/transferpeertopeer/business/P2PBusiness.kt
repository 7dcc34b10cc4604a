/*
 * Builds request parameters for the session-init API of one device. It posts the device id, marks
 * the call as needing a session and sends it asynchronously, so the result or failure reaches the
 * caller's listener.
 */
package com.calverex.smart.transferpeertopeer.business

import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

class P2PBusiness : Business() {
    fun requestP2PSessionInit(devId: String, resultListener: ResultListener<JSONObject>) {
        val request: ThingApiParams = SdkHelpers.buildApiParams(
            devId,
            API_REQUEST_SESSION_INIT,
            "1.0",
            resultListener
        )
        request.putPostData("devId", devId)
        request.setSessionRequire(true)
        asyncRequest(request, resultListener)
    }

    companion object {
        const val API_REQUEST_SESSION_INIT = "thing.m.rtc.session.init"
    }
}
