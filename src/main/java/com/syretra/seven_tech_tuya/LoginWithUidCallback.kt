/*
 * Links a UID login to a Flutter call. On success it calls notifyBizBundleLogin and answers true,
 * and the homeId given with the user is not used. Errors fall back to UID_LOGIN_FAILED and a
 * default message.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.android.user.api.IUidLoginCallback
import com.calverex.smart.android.user.bean.User

import io.flutter.plugin.common.MethodChannel

class LoginWithUidCallback : IUidLoginCallback {
    val plugin: SevenTechTuyaPlugin
    val result: MethodChannel.Result

    constructor(plugin: SevenTechTuyaPlugin, result: MethodChannel.Result) {
        this.plugin = plugin
        this.result = result
    }

    override fun onSuccess(user: User?, homeId: Long) {
        plugin.notifyBizBundleLogin()
        result.success(true)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.error(errorCode ?: "UID_LOGIN_FAILED", errorMessage ?: "UID login failed", null)
    }
}
