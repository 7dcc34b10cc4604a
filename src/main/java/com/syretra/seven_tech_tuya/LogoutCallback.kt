/*
 * Links logout to a Flutter call. On success it runs the biz-bundle logout hook when the plugin
 * holds a context, then answers true. Errors are passed on with LOGOUT_FAILED and a default
 * message standing in for nulls.
 */
package com.syretra.seven_tech_tuya

import android.util.Log

import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer

import io.flutter.plugin.common.MethodChannel

class LogoutCallback : ILogoutCallback {
    val plugin: SevenTechTuyaPlugin
    val result: MethodChannel.Result

    constructor(plugin: SevenTechTuyaPlugin, result: MethodChannel.Result) {
        this.plugin = plugin
        this.result = result
    }

    override fun onSuccess() {
        plugin.context?.let {
            // A throw from the biz-bundle logout hook is caught and only logged, so the Dart side
            // still gets true after the SDK logout succeeds.
            val error = runCatching {
                BizBundleInitializer.onLogout(it)
            }.exceptionOrNull()

            if (error != null) {
                Log.w("TuyaPlugin", "BizBundle onLogout failed: ${error.message}", error)
            }
        }

        result.success(true)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.error(errorCode ?: "LOGOUT_FAILED", errorMessage ?: "Logout failed", null)
    }
}
