/*
 * Keep-annotated holder of a request id, timestamp and cache policy name.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import androidx.annotation.Keep

@Keep
class ApiRequestCacheBean {

    var requestId: String? = null
    var timestamp: Long? = null
    var policy = "CACHE_THEN_NETWORK"
}
