package com.calverex.smart.login.skt.api

import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AnonymousBindRequestEntity
import com.calverex.smart.login.skt.api.entity.AnonymousRegisterRequestEntity

/** Guest accounts: register and log in as a guest, bind the guest to a real account, log out. */
interface IThingAnonymousApi : IThingClearable {
    val isAnonymousLogin: Boolean

    fun anonymousLogout(callback: ILoginSdkCallback<Any?>?)

    fun experienceBind(request: AnonymousBindRequestEntity, callback: ILoginSdkCallback<Any?>?)

    fun getDeviceCount(callback: ILoginSdkCallback<Int>?)

    fun registerAnonymous(request: AnonymousRegisterRequestEntity, callback: ILoginSdkCallback<User>?)
}
