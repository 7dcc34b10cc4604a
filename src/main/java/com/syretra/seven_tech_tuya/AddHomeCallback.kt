/*
 * Success replies with the new home's homeId, or null if the bean is null. On error, null code or
 * message fall back to ADD_HOME_FAILED and a default text.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import io.flutter.plugin.common.MethodChannel

class AddHomeCallback(private val result: MethodChannel.Result) : IThingHomeResultCallback {
        override fun onSuccess(bean: HomeBean?) = result.success(bean?.homeId)

        override fun onError(code: String?, msg: String?) =
                result.error(code ?: "ADD_HOME_FAILED", msg ?: "Failed to add home", null)
}
