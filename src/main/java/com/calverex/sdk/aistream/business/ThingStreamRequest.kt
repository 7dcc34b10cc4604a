/*
 * Fetches AI stream connection info and agent tokens from the backend, using either the inherited
 * Atop request path or a HighwayBusiness request. requestConnectInfo picks the path from the
 * client type: type 3 first obtains an access token through getAccessToken and then calls the
 * Highway endpoint, and every other type posts to the Atop API. fetchConnectionInfo, the
 * ConnectionInfoProvider entry point, turns the result into a ThingStreamManager.reconnect call.
 * Successful data is enriched with a local key and client type before that call, while failures
 * and empty data are replaced by an error-coded info object. Agent tokens can be requested over
 * either path.
 */
package com.calverex.sdk.aistream.business

import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.aistream.ConnectionInfoProvider
import com.calverex.smart.android.aistream.ThingStreamConnectInfo
import com.calverex.smart.android.aistream.ThingStreamManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.highway.HighwayBusiness
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.network.util.ThingHighwayUtil
import com.calverex.smart.android.user.api.IHighwayTokenCallback
import com.calverex.smart.android.user.bean.HighwayTokenBean
import com.calverex.sdk.aistream.helper.LocalKeyHelper

/**
 * Networking layer for the AI stream connect-info and agent-token requests, sent either over
 * Atop or over Highway.
 */
object ThingStreamRequest : Business(), ConnectionInfoProvider {

    /**
     * Same tag string HighwayConnectInfoListener logs under, so both classes' messages can be
     * filtered together.
     */
    private const val TAG = "ai_stream_ThingStreamRequest"
    /**
     * Set as errorCode on the placeholder info that reconnectFailure hands to ThingStreamManager.
     */
    private const val REQUEST_FAILED = 6

    // -------------------------------------------------------------------------
    // Atop connection-info
    // -------------------------------------------------------------------------

    private fun requestConnectInfoByAtop(
        clientType: Int,
        devId: String?,
        listener: Business.ResultListener<ThingStreamConnectInfo>
    ) {
        val apiParams = ApiParams("m.thing.aigc.basic.server.config.info", "2.0")
        // Only client type 1 sends deviceId, so devId is ignored for every other Atop caller.
        if (clientType == 1) {
            apiParams.putPostData("deviceId", devId)
        }
        // bizTag and pv are fixed values on every Atop connect-info request, independent of the
        // arguments.
        apiParams.putPostData("bizTag", 0)
        apiParams.putPostData("pv", 2)
        asyncRequest(apiParams, ThingStreamConnectInfo::class.java, listener)
    }

    /**
     * username is passed on as devId, so for client type 1 it becomes the posted deviceId. Success
     * with data, success with null data, and failure each end in one ThingStreamManager.reconnect
     * call.
     */
    override fun fetchConnectionInfo(clientType: Int, username: String?) {
        L.i(TAG, "fetchConnectionInfo() clientType: $clientType, username: $username")
        requestConnectInfo(
            clientType,
            username,
            object : Business.ResultListener<ThingStreamConnectInfo> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizData: ThingStreamConnectInfo?,
                    api: String?
                ) {
                    L.e(TAG, "fetchConnectionInfo failed: ${bizResponse?.errorCode} ${bizResponse?.errorMsg}")
                    reconnectFailure(clientType, username)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizData: ThingStreamConnectInfo?,
                    api: String?
                ) {
                    if (bizData != null) {
                        // The response does not carry the local key or client type, so both are
                        // filled in from LocalKeyHelper and the argument before reconnecting. The
                        // endpoint id comes from the same clientType and username pair.
                        val key = LocalKeyHelper.getLocalKey(clientType, username)
                        val id = LocalKeyHelper.getEndpointId(clientType, username)
                        bizData.localKey = key
                        bizData.clientType = clientType
                        L.i(TAG, "Reconnecting to stream with client: $id")
                        ThingStreamManager.getInstance().reconnect(id, bizData, null)
                    } else {
                        L.w(TAG, "fetchConnectionInfo returned null result")
                        reconnectFailure(clientType, username)
                    }
                }
            }
        )
    }

    /** Reports a failed connection-info fetch to [ThingStreamManager.reconnect]. */
    private fun reconnectFailure(clientType: Int, username: String?) {
        val failureInfo = ThingStreamConnectInfo().apply {
            this.clientType = clientType
            errorCode = REQUEST_FAILED
        }
        val id = LocalKeyHelper.getEndpointId(clientType, username)
        ThingStreamManager.getInstance().reconnect(id, failureInfo, null)
    }

    // -------------------------------------------------------------------------
    // Atop agent-token
    // -------------------------------------------------------------------------

    /** Requests an agent token via the Atop path. */
    fun requestAgentToken(
        api: String,
        apiVersion: String,
        ownerId: String,
        aiSolutionCode: String?,
        extParams: Map<String, String>?,
        listener: Business.ResultListener<ThingAgentTokenInfo>
    ) {
        L.i(
            TAG,
            "requestAgentToken() api: $api, apiVersion: $apiVersion, ownerId: $ownerId, " +
                    "aiSolutionCode: $aiSolutionCode"
        )
        // The Atop body always carries sessionId, from the inherited session value, and ownerId.
        val params = ApiParams(api, apiVersion).apply {
            putPostData("sessionId", session)
            putPostData("ownerId", ownerId)
            // extParams is left out when null or empty, but aiSolutionCode is left out only when
            // null, so an empty code is still sent.
            if (!extParams.isNullOrEmpty()) {
                putPostData("extParams", extParams)
            }
            if (aiSolutionCode != null) {
                putPostData("aiSolutionCode", aiSolutionCode)
            }
        }
        asyncRequest(params, ThingAgentTokenInfo::class.java, listener)
    }

    /** Requests an agent token via the Highway path. */
    fun requestAgentTokenByHighway(
        api: String,
        aiSolutionCode: String?,
        extParams: Map<String, String>?,
        listener: Business.ResultListener<ThingAgentTokenInfo>
    ) {
        L.i(TAG, "requestAgentTokenByHighway() api: $api, aiSolutionCode: $aiSolutionCode")
        // A fresh HighwayBusiness is created for each request, and no api version is given because
        // the Highway path has none.
        val highwayBusiness = HighwayBusiness()
        val params = ApiParams(api, null).apply {
            httpMethod = "POST"
            serverHostUrl = ThingHighwayUtil.getServerUrl()
        }
        // Unlike the Atop path, no sessionId or ownerId is sent. Only extParams and aiSolutionCode
        // go in the JSON business params, with the same omission rules.
        val businessParams = JSONObject().apply {
            if (!extParams.isNullOrEmpty()) {
                put("extParams", extParams)
            }
            if (aiSolutionCode != null) {
                put("aiSolutionCode", aiSolutionCode)
            }
        }
        params.businessParams = businessParams
        highwayBusiness.asyncRequest(
            params,
            ThingAgentTokenInfo::class.java,
            object : HighwayBusiness.ResultListener<ThingAgentTokenInfo> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizData: ThingAgentTokenInfo?,
                    api: String?
                ) {
                    listener.onSuccess(bizResponse, bizData, api)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizData: ThingAgentTokenInfo?,
                    api: String?
                ) {
                    // Failures are logged here and then forwarded unchanged, while successes pass
                    // straight through.
                    L.e(TAG, "requestAgentTokenByHighway failed: ${bizResponse?.errorCode} ${bizResponse?.errorMsg}")
                    listener.onFailure(bizResponse, bizData, api)
                }
            }
        )
    }

    // -------------------------------------------------------------------------
    // Access token
    // -------------------------------------------------------------------------

    /**
     * Returns the current access token, fetching one via [IThingUserAggregationPlugin] when
     * nothing is cached. Delivers [callback] synchronously on the cached path and asynchronously
     * via the [IHighwayTokenCallback] listener when requesting.
     */
    @JvmStatic
    fun getAccessToken(callback: IAccessTokenCallback) {
        val cached = ThingHighwayUtil.getAccessToken()
        // A non-empty cached token short-circuits the plugin lookup and answers the callback
        // before this method returns.
        if (!cached.isNullOrEmpty()) {
            L.i(TAG, "getAccessToken from cache")
            callback.onResult(ThingHighwayUtil.getAccessToken())
            return
        }

        L.i(TAG, "getAccessToken from user highway plugin")
        val plugin = PluginManager.service(IThingUserAggregationPlugin::class.java)
        // A missing plugin or manager yields a synchronous null result, so callers must treat null
        // as "no token" rather than wait for an error.
        if (plugin == null) {
            callback.onResult(null)
            return
        }

        val userHighwayManager = plugin.userHighwayManager
        if (userHighwayManager == null) {
            callback.onResult(null)
            return
        }

        userHighwayManager.requestHighwayToken(object : IHighwayTokenCallback {
            override fun onSuccess(highwayTokenBean: HighwayTokenBean?) {
                // A null bean also produces a null token.
                callback.onResult(highwayTokenBean?.accessToken)
            }

            // The error code and message are dropped, and the caller only sees null.
            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onResult(null)
            }
        })
    }

    // -------------------------------------------------------------------------
    // Connect-info dispatch
    // -------------------------------------------------------------------------

    /**
     * Routes the connect-info request: client type 3 goes through Highway using an access token,
     * every other type goes through Atop, with [devId] attached for client type 1.
     */
    fun requestConnectInfo(
        clientType: Int,
        devId: String?,
        listener: Business.ResultListener<ThingStreamConnectInfo>
    ) {
        // For client type 3, devId is not used at all. The Highway request depends only on the
        // access token.
        if (clientType == 3) {
            getAccessToken(object : IAccessTokenCallback {
                override fun onResult(accessToken: String?) {
                    // The request goes ahead even when the token came back null, in which case
                    // accessToken is put as null. The wrapper adds failure logging before the
                    // caller's listener runs.
                    requestConnectInfoByHighway(accessToken, HighwayConnectInfoListener(listener))
                }
            })
        } else {
            requestConnectInfoByAtop(clientType, devId, listener)
        }
    }

    /** Performs the connect-info GET over Highway, passing [accessToken] in the business params. */
    fun requestConnectInfoByHighway(
        accessToken: String?,
        listener: HighwayBusiness.ResultListener<ThingStreamConnectInfo>
    ) {
        val business = HighwayBusiness()
        // Unlike the Atop call, this GET sends no pv or deviceId, only the token and a fixed
        // bizTag of 0.
        val params = ApiParams("/v2.0/cloud/agent/developer/connect/config", null).apply {
            serverHostUrl = ThingHighwayUtil.getServerUrl()
            httpMethod = "GET"
        }
        val businessParams = JSONObject().apply {
            put("accessToken", accessToken)
            put("bizTag", 0)
        }
        params.businessParams = businessParams
        business.asyncRequest(params, ThingStreamConnectInfo::class.java, listener)
    }
}
