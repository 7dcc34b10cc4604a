package com.calverex.smart.login.skt.api.service

import com.calverex.smart.login.skt.api.IThingAuthCodeApi
import com.calverex.smart.login.skt.api.IThingLoginApi
import com.calverex.smart.login.skt.api.IThingRegisterApi

/** Makes the login SDK's APIs, one object per caller. */
interface IThingLoginApiGroup {
    fun newLoginApi(): IThingLoginApi?

    fun newRegisterApi(): IThingRegisterApi?

    fun newAuthCodeApi(): IThingAuthCodeApi?
}
