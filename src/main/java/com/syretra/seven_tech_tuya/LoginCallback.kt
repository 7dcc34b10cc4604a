/*
 * Links a login attempt to a Flutter call. On success it calls the plugin's notifyBizBundleLogin
 * and answers true. On error it passes on the SDK code and message, using LOGIN_FAILED and a
 * default text for null values.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

class LoginCallback : ILoginCallback {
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
        result.error(errorCode ?: "LOGIN_FAILED", errorMessage ?: "Login failed", null)
    }
}
