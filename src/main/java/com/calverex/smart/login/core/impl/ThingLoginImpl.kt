/*
 * Forwards account calls to an IThingLoginApi obtained once from the login API group: login,
 * server-area switch login, logout and account cancellation. Both login paths intercept success
 * and store the user's temperature unit via TemperatureProxy before the caller is told; failures
 * and the other calls pass through unchanged. When no API was found, each call hands a non-null
 * callback to SdkHelpers.notifyApiMissing, while a null callback means nothing is reported.
 */
package com.calverex.smart.login.core.impl

import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.api.IThingLogin
import com.calverex.smart.login.core.proxy.TemperatureProxy
import com.calverex.smart.login.skt.api.IThingLoginApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.LoginRequestEntity
import com.calverex.smart.login.skt.api.entity.SwitchServerAreaRequestEntity
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.smart.login.skt.api.service.ISktLoginApiService
import com.calverex.smart.login.skt.api.service.IThingLoginApiGroup

/**
 * Also implements IThingLoginApi itself, so an instance can be used wherever that raw API type is
 * expected.
 */
internal class ThingLoginImpl : IThingLogin, IThingLoginApi {

    private val api: IThingLoginApi?

    init {
        api = (MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name) as? IThingLoginApiGroup)?.newLoginApi()
    }

    override fun cancelAccount(
        verifyCode: String?,
        mobile: String?,
        countryCode: String?,
        callback: ILoginSdkCallback<Any?>?
    ) {
        // A null api makes the safe call yield null, which sends control into the elvis branch.
        api?.cancelAccount(verifyCode, mobile, countryCode, callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun cancelAccount(callback: ILoginSdkCallback<Any?>?) {
        api?.cancelAccount(callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun login(loginRequestEntity: LoginRequestEntity, callback: ILoginSdkCallback<User?>?) {
        api?.login(loginRequestEntity, object : ILoginSdkCallback<User?> {
            override fun onFailure(e: ThingLoginSdkException) {
                callback?.onFailure(e)
            }

            override fun onSuccess(success: User?) {
                // Saving happens before forwarding, so the unit is stored by the time the caller's
                // onSuccess runs. A null user is passed to both saveUnit and the callback.
                TemperatureProxy.saveUnit(success)
                callback?.onSuccess(success)
            }
        }) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun switchServerAreaLogin(
        switchServerAreaRequestEntity: SwitchServerAreaRequestEntity,
        callback: ILoginSdkCallback<User?>?
    ) {
        api?.switchServerAreaLogin(switchServerAreaRequestEntity, object : ILoginSdkCallback<User?> {
            override fun onSuccess(success: User?) {
                // Same order as in login: the unit is saved first, then the caller is notified.
                TemperatureProxy.saveUnit(success)
                callback?.onSuccess(success)
            }

            override fun onFailure(e: ThingLoginSdkException) {
                callback?.onFailure(e)
            }
        }) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun logout(callback: ILoginSdkCallback<Any?>?) {
        api?.logout(callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun onDestroy() {
        api?.onDestroy()
    }

}
