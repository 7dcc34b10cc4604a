/*
 * Verification-code calls of the login SDK, each answering through a nullable ILoginSdkCallback;
 * onDestroy from IThingClearable releases the object when the caller is done.
 */
package com.calverex.smart.login.skt.api

import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AuthCodeRequestEntity
import com.calverex.smart.login.skt.api.entity.TwiceLoginResponseEntity

/** Verification codes: sending them, and checking them. */
interface IThingAuthCodeApi : IThingClearable {
    /**
     * SktLoginApiService fails this one, checkCodeWithUserName and checkInformationCode at once
     * with ThingLoginSdkNotImplementException, while the four other send calls share one user SDK
     * request that differs only by what the request holds.
     */
    fun sendTwiceLoginVerifyCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<TwiceLoginResponseEntity>?)

    fun checkCodeWithUserName(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?)

    fun sendBindAccountVerifyCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?)

    fun sendVerifyCodeWithUserName(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?)

    fun sendInformationEmailCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?)

    fun checkInformationCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?)

    fun sendVasBindMobileVerifyCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?)
}
