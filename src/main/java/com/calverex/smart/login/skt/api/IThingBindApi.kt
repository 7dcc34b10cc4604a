/*
 * Bind calls answer through ILoginSdkCallback; in SktLoginApiService reBind sends the same cloud
 * request as bind, and checkNotifyInfo hands back the parsed NotifyInfoResponseEntity.
 */
package com.calverex.smart.login.skt.api

import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.BindRequestEntity
import com.calverex.smart.login.skt.api.entity.NotifyInfoResponseEntity

/** Binding an e-mail or mobile number to the account. */
interface IThingBindApi : IThingClearable {
    fun bind(bindRequestEntity: BindRequestEntity, callback: ILoginSdkCallback<Any?>?)

    fun reBind(bindRequestEntity: BindRequestEntity, callback: ILoginSdkCallback<Any?>?)

    fun checkNotifyInfo(callback: ILoginSdkCallback<NotifyInfoResponseEntity>?)
}
