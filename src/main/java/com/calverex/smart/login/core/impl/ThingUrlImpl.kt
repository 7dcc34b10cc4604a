/*
 * Fetches common service config through a URL API taken once from the login service that
 * MicroContext finds by interface name. With no API, getCommonServices gives any callback to
 * SdkHelpers.notifyApiUnavailable, and onDestroy has nothing to release.
 */
package com.calverex.smart.login.core.impl

import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.skt.api.IThingUrlApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.service.ISktLoginApiService

class ThingUrlImpl : IThingUrlApi {
    private val api: IThingUrlApi? = MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name)?.newUrlApi()
    override fun getCommonServices(callback: ILoginSdkCallback<CommonConfigBean>?) {
        api?.getCommonServices(callback)?: callback?.let { SdkHelpers.notifyApiUnavailable(it) }
    }

    override fun onDestroy() {
        api?.onDestroy()
    }
}
