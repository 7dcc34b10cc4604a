/*
 * Handles the reply to a connection-info request. On success, the returned info goes to the
 * stream's handleConnectionWithInfo, together with the client type, local key and callback given
 * at construction. On failure, the server's error code and message are logged, and error 39003 is
 * reported to the callback, if one exists.
 */
package com.calverex.sdk.aistream

import com.calverex.smart.android.aistream.ThingStreamConnectInfo
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

class ConnectionInfoListener(
    private val callback: ConnectCallback?,
    private val stream: ThingAiStream,
    private val clientType: Int,
    private val localKey: String
) : Business.ResultListener<ThingStreamConnectInfo> {

    override fun onFailure(
        bizResponse: BusinessResponse,
        bizResult: ThingStreamConnectInfo?,
        apiName: String?
    ) {
        val errorCode = bizResponse.errorCode
        val errorMsg = bizResponse.errorMsg
        // A null code or message is logged as an empty string.
        com.huawei.hms.adapter.CacheAndLogHelper.logError(
            "Connection info request failed: ",
            errorCode ?: "",
            " ",
            errorMsg ?: "",
            "ai_stream_ThingAiStreamManager"
        )
        // The caller receives the server's message unchanged, even when it is null.
        callback?.onError(39003, bizResponse.errorMsg)
    }

    override fun onSuccess(
        bizResponse: BusinessResponse,
        bizResult: ThingStreamConnectInfo,
        apiName: String?
    ) {
        stream.handleConnectionWithInfo(bizResult, clientType, localKey, callback)
    }
}
