/*
 * SktLoginApiService registers through the user SDK's e-mail registration, sending null request
 * fields as empty strings, and hands back the new User.
 */
package com.calverex.smart.login.skt.api

import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.RegisterRequestEntity

/** Registers an account with a verification code. */
interface IThingRegisterApi : IThingClearable {
    fun register(request: RegisterRequestEntity, callback: ILoginSdkCallback<User>?)
}
