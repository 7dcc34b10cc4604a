/*
 * Response with result, error and id; token can be set later, and jsonrpc and platform are fixed.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide

import androidx.annotation.Keep

@Keep
data class SocketResponse(
        val result: Any? = null,
        val error: Error? = null,
        val id: String? = null
) {
    var token: String? = null
    val platform: String = "Android"
    val jsonrpc: String = "2.0"
}
