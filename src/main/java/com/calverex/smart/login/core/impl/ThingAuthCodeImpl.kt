/*
 * Sends and checks verification codes by forwarding each request and callback unchanged to the
 * auth code api taken from ISktLoginApiService. Every method first checks that the api exists;
 * when it does not, a non-null callback goes to SdkHelpers.notifyApiUnavailable and a null
 * callback means nothing happens. No state is kept besides the api, and onDestroy passes teardown
 * on to it.
 */
package com.calverex.smart.login.core.impl

import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.api.IThingAuthCode
import com.calverex.smart.login.skt.api.IThingAuthCodeApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AuthCodeRequestEntity
import com.calverex.smart.login.skt.api.entity.TwiceLoginResponseEntity
import com.calverex.smart.login.skt.api.service.ISktLoginApiService

class ThingAuthCodeImpl :
    IThingAuthCode {

    /**
     * Resolved once at construction, so a service registered later is not picked up by this
     * instance.
     */
    private val api:IThingAuthCodeApi?

    init {
        val loginApiGroup =
            MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name)
        api=loginApiGroup?.newAuthCodeApi()
    }

    /**
     * Does nothing when the api was never found.
     */
    override fun onDestroy() {
        api?.onDestroy()
    }

    /**
     * The callback type differs from the other methods here: the result is a
     * TwiceLoginResponseEntity rather than Any?.
     */
    override fun sendTwiceLoginVerifyCode(
        request: AuthCodeRequestEntity,
        callback: ILoginSdkCallback<TwiceLoginResponseEntity>?
    ) {
        if (api!=null){
            api.sendTwiceLoginVerifyCode(request,callback)
        }else{
            // The null check on callback means a caller passing null gets no signal at all when
            // the api is missing.
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    /**
     * Checks a code against a user name; the same forwarding pattern as the send methods.
     */
    override fun checkCodeWithUserName(
        request: AuthCodeRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        if (api!=null){
            api.checkCodeWithUserName(request,callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    override fun sendBindAccountVerifyCode(
        request: AuthCodeRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        if (api!=null){
            api.sendBindAccountVerifyCode(request, callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    override fun sendVerifyCodeWithUserName(
        request: AuthCodeRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        if (api!=null){
            api.sendVerifyCodeWithUserName(request,callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    override fun sendInformationEmailCode(
        request: AuthCodeRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        if (api!=null){
            api.sendInformationEmailCode(request,callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    override fun checkInformationCode(
        request: AuthCodeRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        if (api!=null){
            api.checkInformationCode(request, callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    override fun sendVasBindMobileVerifyCode(
        request: AuthCodeRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        if (api!=null){
            api.sendVasBindMobileVerifyCode(request, callback)
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

}
