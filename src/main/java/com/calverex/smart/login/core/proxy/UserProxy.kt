package com.calverex.smart.login.core.proxy

import com.calverex.smart.sdk.api.IThingUser
import com.calverex.smart.home.sdk.ThingHomeSdk

/** The signed-in account, as the user SDK hands it out. */
object UserProxy {
    @JvmStatic
    fun getUserInstance(): IThingUser? = ThingHomeSdk.getUserInstance()
}
