/*
 * SktLoginApiService fetches this with a cloud request that needs no session and answers with the
 * parsed CommonConfigBean.
 */
package com.calverex.smart.login.skt.api

import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback

/** The app's common links (help, service). */
interface IThingUrlApi : IThingClearable {
    fun getCommonServices(callback: ILoginSdkCallback<CommonConfigBean>?)
}
