package com.calverex.smart.login.core.proxy

import com.calverex.sdk.user.model.IUser
import com.calverex.smart.home.sdk.ThingHomeSdk

/** The signed-in account, as the user SDK hands it out. */
object UserProxy {
    @JvmStatic
    fun getUserInstance(): IUser? = ThingHomeSdk.getUserInstance()
}
