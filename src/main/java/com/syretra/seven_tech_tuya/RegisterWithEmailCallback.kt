/*
 * Links email registration to a Flutter call. On success it calls notifyBizBundleLogin and answers
 * true. Errors use REGISTER_FAILED and a default message when the SDK gives null.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

class RegisterWithEmailCallback : IRegisterCallback {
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
        result.error(errorCode ?: "REGISTER_FAILED", errorMessage ?: "Registration failed", null)
    }
}
