/*
 * Replies with the token as given, which may be null. On failure, null values fall back to
 * TOKEN_FAILED and a default message.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IThingActivatorGetToken
import io.flutter.plugin.common.MethodChannel

class GetTokenCallback(private val result: MethodChannel.Result) : IThingActivatorGetToken {
        override fun onSuccess(token: String?) = result.success(token)

        override fun onFailure(code: String?, msg: String?) =
                result.error(code ?: "TOKEN_FAILED", msg ?: "Failed to get token", null)
}
