package com.calverex.smart.login.core

import com.calverex.smart.login.core.api.IThingAuthCode
import com.calverex.smart.login.core.api.IThingLogin
import com.calverex.smart.login.core.api.IThingRegister
import com.calverex.smart.login.core.impl.ThingAuthCodeImpl
import com.calverex.smart.login.core.impl.ThingLoginImpl
import com.calverex.smart.login.core.impl.ThingRegisterImpl

/** Makes the login wrappers; each finds the login SDK service when it is made. */
object ThingLoginCore {
    @JvmStatic
    fun newLoginInstance(): IThingLogin = ThingLoginImpl()

    @JvmStatic
    fun newRegisterInstance(): IThingRegister = ThingRegisterImpl()

    @JvmStatic
    fun newAuthCodeInstance(): IThingAuthCode = ThingAuthCodeImpl()
}
