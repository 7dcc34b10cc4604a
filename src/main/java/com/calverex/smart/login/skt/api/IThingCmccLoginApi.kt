package com.calverex.smart.login.skt.api

import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.CmccLoginRequestEntity

/** One-click login with the phone number of the SIM (China Mobile). */
interface IThingCmccLoginApi : IThingClearable {
    fun checkSupportCmccLogin(callback: ILoginSdkCallback<Boolean?>?)

    fun cmccLogin(cmccLoginRequestEntity: CmccLoginRequestEntity, callback: ILoginSdkCallback<User?>?)
}
