package com.calverex.smart.login.skt.api

import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AgreementEntity

/** The links of the agreements the user accepts at login. */
interface IThingAgreementApi : IThingClearable {
    fun requestAgreementUrl(callback: ILoginSdkCallback<AgreementEntity>?)
}
