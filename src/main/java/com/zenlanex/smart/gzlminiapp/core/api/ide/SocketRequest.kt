/*
 * Request that carries method, params and desc, with id and token set afterwards.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide

import androidx.annotation.Keep

import com.alibaba.fastjson.JSONObject

@Keep
open class SocketRequest constructor(
        val method: String? = null,
        val params: JSONObject? = null,
        val desc: String? = null
) {
    var id: String? = null
    var token: String? = null
    /**
     * jsonrpc and platform are read-only, so every request reports "2.0" and "Android".
     */
    val jsonrpc = "2.0"
    val platform: String = "Android"
}
