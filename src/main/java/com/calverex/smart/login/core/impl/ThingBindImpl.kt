/*
 * Adapts account-binding calls to an IThingBindApi looked up once at construction from the login
 * API group. Bind and rebind wrap the caller's callback: failures pass straight through, while
 * success first triggers a user-info refresh through UserProxy, which receives the caller's
 * callback wrapped in a bind or rebind result adapter. When no API was found, the request methods
 * report the missing API to a non-null callback instead.
 */
package com.calverex.smart.login.core.impl

import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.api.IThingBind
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.login.skt.api.IThingBindApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.BindRequestEntity
import com.calverex.smart.login.skt.api.entity.NotifyInfoResponseEntity
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.smart.login.skt.api.service.ISktLoginApiService
import com.calverex.smart.login.skt.api.service.IThingLoginApiGroup

internal class ThingBindImpl : IThingBind {

    /**
     * Null when no ISktLoginApiService is registered or the registered service is not an
     * IThingLoginApiGroup; the request methods then take the missing-API path, and onDestroy does
     * nothing.
     */
    private val api: IThingBindApi?

    init {
        api = (MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name) as? IThingLoginApiGroup)?.newBindApi()
    }

    override fun bind(
        bindRequestEntity: BindRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        api?.bind(bindRequestEntity, object : ILoginSdkCallback<Any?> {
            override fun onFailure(e: ThingLoginSdkException) {
                callback?.onFailure(e)
            }

            override fun onSuccess(success: Any?) {
                // The value returned by bind is dropped. If UserProxy has no user instance, the
                // caller's callback is never invoked.
                UserProxy.getUserInstance()?.updateUserInfo(BindUserInfoCallback(callback))
            }
        }) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun onDestroy() {
        api?.onDestroy()
    }

    override fun reBind(
        bindRequestEntity: BindRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        api?.reBind(bindRequestEntity, object : ILoginSdkCallback<Any?> {
            override fun onFailure(e: ThingLoginSdkException) {
                callback?.onFailure(e)
            }

            override fun onSuccess(success: Any?) {
                UserProxy.getUserInstance()?.updateUserInfo(ReBindUserInfoCallback(callback))
            }
        }) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun checkNotifyInfo(callback: ILoginSdkCallback<NotifyInfoResponseEntity>?) {
        // When api is null the safe call yields null, so the elvis branch runs; a null callback
        // means nothing is reported.
        api?.checkNotifyInfo(callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

}
