/*
 * Handles the agent-token reply used to start a session. A failed request, a null or empty token,
 * or a missing bizConfig each report error 39003 to the callback. A complete reply goes to
 * handleAgentTokenForSession with the stored user data, false and the callback.
 */
package com.calverex.sdk.aistream

import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

class SessionTokenListener(
    private val callback: SessionCallback?,
    private val stream: ThingAiStream,
    private val userData: String?
) : Business.ResultListener<ThingAgentTokenInfo> {

    override fun onFailure(
        bizResponse: BusinessResponse,
        bizResult: ThingAgentTokenInfo?,
        apiName: String?
    ) {
        // The server's error message is passed to the caller unchanged.
        callback?.onError(39003, bizResponse.errorMsg)
    }

    override fun onSuccess(
        bizResponse: BusinessResponse,
        bizResult: ThingAgentTokenInfo,
        apiName: String?
    ) {
        val token = bizResult.agentToken
        // Both the token and bizConfig are checked here, so handleAgentTokenForSession only ever
        // receives a reply that has both.
        if (token.isNullOrEmpty() || bizResult.bizConfig == null) {
            L.i("ai_stream_ThingAiStreamManager", "Agent token is null or empty")
            callback?.onError(39003, "Agent token is null or empty")
            return
        }
        stream.handleAgentTokenForSession(bizResult, userData, false, callback)
    }
}
