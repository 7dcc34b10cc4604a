/*
 * Mutable result holder: errorCode defaults to 0, with optional message and string data.
 */
package com.zenlanex.smart.gzlminiapp.core.api.callback

import androidx.annotation.Keep

@Keep
class PluginResult(
        var errorCode: Int = 0,
        var errorMsg: String? = null,
        var data: String? = null
)
