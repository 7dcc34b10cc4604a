/*
 * Passes registration requests and teardown to a register API taken once, at construction, from
 * the login service that MicroContext finds by interface name. If that API is null, register hands
 * a non-null callback to SdkHelpers.notifyApiUnavailable and onDestroy does nothing.
 */
package com.calverex.smart.login.core.impl

import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.api.IThingRegister
import com.calverex.smart.login.skt.api.IThingRegisterApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.RegisterRequestEntity
import com.calverex.smart.login.skt.api.service.ISktLoginApiService

class ThingRegisterImpl : IThingRegister {

    private val api: IThingRegisterApi? = MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name)?.newRegisterApi()

    override fun onDestroy() {
        api?.onDestroy()
    }

    override fun register(request: RegisterRequestEntity, callback: ILoginSdkCallback<User>?) {
        api?.register(request, callback)?: callback?.let { SdkHelpers.notifyApiUnavailable(it) }
    }
}
