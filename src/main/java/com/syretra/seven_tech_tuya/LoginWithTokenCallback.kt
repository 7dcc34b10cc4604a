/*
 * Links a token login to a Flutter call. On success it calls the plugin's notifyBizBundleLogin and
 * answers true. On error it passes on the SDK error, using TOKEN_LOGIN_FAILED and a default
 * message when either value is null.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

class LoginWithTokenCallback : ILoginCallback {
    val plugin: SevenTechTuyaPlugin
    val result: MethodChannel.Result

    constructor(plugin: SevenTechTuyaPlugin, result: MethodChannel.Result) {
        this.plugin = plugin
        this.result = result
    }

    override fun onSuccess(user: User?) {
        plugin.notifyBizBundleLogin()
        result.success(true)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.error(errorCode ?: "TOKEN_LOGIN_FAILED", errorMessage ?: "Token login failed", null)
    }
}
