/*
 * Account calls that answer through ILoginSdkCallback and whose object is released by onDestroy.
 */
package com.calverex.smart.login.skt.api

import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.LoginRequestEntity
import com.calverex.smart.login.skt.api.entity.SwitchServerAreaRequestEntity

/** Password login, logout, and account cancellation. */
interface IThingLoginApi : IThingClearable {
    fun cancelAccount(verifyCode: String?, mobile: String?, countryCode: String?, callback: ILoginSdkCallback<Any?>?)

    fun cancelAccount(callback: ILoginSdkCallback<Any?>?)

    /**
     * SktLoginApiService picks e-mail login when the username contains "@" and phone-password
     * login otherwise, while switchServerAreaLogin and both cancelAccount forms fail with
     * ThingLoginSdkNotImplementException.
     */
    fun login(loginRequestEntity: LoginRequestEntity, callback: ILoginSdkCallback<User?>?)

    fun switchServerAreaLogin(switchServerAreaRequestEntity: SwitchServerAreaRequestEntity, callback: ILoginSdkCallback<User?>?)

    fun logout(callback: ILoginSdkCallback<Any?>?)
}
