/*
 * Handles anonymous (guest) accounts by forwarding requests to the anonymous api taken from
 * ISktLoginApiService, or to SdkHelpers.notifyApiUnavailable when that service is missing. Binding
 * a guest account to a real one also updates the cached user: a non-email account gets its phone
 * code from the request and the user is saved before the caller hears of success. The anonymous
 * support setting is read from PackConfig with a string resource as default, and callers can
 * subscribe to its changes unless a resource flag disables dynamic updates.
 */
package com.calverex.smart.login.core.impl

import android.app.Application
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.common.utils.ValidatorUtil
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.android.tangram.api.ValueChangeEvent
import com.calverex.smart.android.tangram.api.ValueChanged
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.api.IThingAnonymous
import com.calverex.smart.login.core.callback.IValueChangeCallback
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.login.plug.sdk.R
import com.calverex.smart.login.skt.api.IThingAnonymousApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AnonymousBindRequestEntity
import com.calverex.smart.login.skt.api.entity.AnonymousRegisterRequestEntity
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.smart.login.skt.api.service.ISktLoginApiService
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

class ThingAnonymousImpl:IThingAnonymous {

    private val application:Application

    /**
     * Null when ISktLoginApiService cannot be found; every request method checks for this before
     * calling it.
     */
    private val api:IThingAnonymousApi?

    init {
        val loginApiGroup =
           MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name)
        api=loginApiGroup?.newAnonymousApi()
        application=ThingSdk.getApplication()
    }

    /**
     * Returns the raw string setting, not a boolean, so callers interpret its value themselves.
     */
    override val isSupportAnonymous: String
        get() = PackConfig.getString(
            "support_anonymous_v2",
            application.resources.getString(R.string.support_anonymous_v2)
        )


    /**
     * Reports false when the api is missing, the same as a non-anonymous login.
     */
    override val isAnonymousLogin: Boolean
        get() = api?.isAnonymousLogin ?: false


    /**
     * Registers nothing when the close flag is true or PackConfig has no service; the listener
     * passes on only the new value, and no handle is kept here to remove it later.
     */
    override fun registerSupportAnonymousChange(onChanged: IValueChangeCallback<String>) {
        if (!application.resources.getBoolean(com.calverex.smart.thingpackconfig.R.bool.close_oem_config_dynamic_update)) {
            PackConfig.getService()
                ?.path("oem:config")
                ?.value(
                    "support_anonymous_v2",
                    application.resources.getString(R.string.support_anonymous_v2)
                , object : ValueChanged<String>() {
                    override fun onChanged(event: ValueChangeEvent<String>) = onChanged.onChanged(event.newValue)
                })
        }
    }

    override fun onDestroy() {
        api?.onDestroy()
    }

    override fun anonymousLogout(callback: ILoginSdkCallback<Any?>?) {
        if (api!=null){
            api.anonymousLogout(callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    override fun experienceBind(
        request: AnonymousBindRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        if (api!=null){
            api.experienceBind(request,object :ILoginSdkCallback<Any?>{
                override fun onFailure(entity: ThingLoginSdkException) {
                    callback?.onFailure(entity)
                }

                // The user is re-read from UserProxy at success time, so the change applies to the
                // account state after binding.
                override fun onSuccess(result: Any?) {
                    val userBean=UserProxy.getUserInstance()?.user
                    // a phone account keeps the country code it was bound with
                    if (userBean != null) {
                        // Only non-email accounts are changed. For example, a phone account bound
                        // with country code "86" gets phoneCode "86" and is saved; an email
                        // account keeps its old phoneCode.
                        if (!ValidatorUtil.isEmail(request.account)) {
                            userBean.phoneCode = request.countryCode
                            UserProxy.getUserInstance()?.saveUser(userBean)
                        }
                    }
                    // Called even when no cached user exists, so success is reported regardless of
                    // whether the phone code was updated.
                    callback?.onSuccess(result)
                }
            })
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    override fun getDeviceCount(callback: ILoginSdkCallback<Int>?) {
        if (api!=null){
            api.getDeviceCount(callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    override fun registerAnonymous(
        request: AnonymousRegisterRequestEntity,
        callback: ILoginSdkCallback<User>?
    ) {
        if (api!=null){
            api.registerAnonymous(request,callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

}
