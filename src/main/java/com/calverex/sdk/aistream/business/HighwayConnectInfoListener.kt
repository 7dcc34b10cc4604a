/*
 * Wraps a Business.ResultListener so it can receive HighwayBusiness connect-info results. Success
 * is forwarded unchanged. Failure first logs the response's error code and message and then
 * forwards the same arguments, so the wrapped listener sees exactly what Highway reported.
 */
package com.calverex.sdk.aistream.business

import com.calverex.smart.android.aistream.ThingStreamConnectInfo
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.highway.HighwayBusiness
import com.calverex.smart.android.network.http.BusinessResponse

/**
 * Bridges [HighwayBusiness] result callbacks to a [Business.ResultListener], logging failures
 * before forwarding them.
 */
internal class HighwayConnectInfoListener(
    private val listener: Business.ResultListener<ThingStreamConnectInfo>
) : HighwayBusiness.ResultListener<ThingStreamConnectInfo> {

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizData: ThingStreamConnectInfo?,
        api: String?
    ) {
        listener.onSuccess(bizResponse, bizData, api)
    }

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizData: ThingStreamConnectInfo?,
        api: String?
    ) {
        // Both errorCode and errorMsg go through safe calls, so a null bizResponse logs "null
        // null" instead of throwing before the failure is forwarded.
        L.e("ai_stream_ThingStreamRequest", "requestConnectInfoByHighway failed: ${bizResponse?.errorCode} ${bizResponse?.errorMsg}")
        listener.onFailure(bizResponse, bizData, api)
    }
}
