package com.calverex.stencil.utils

import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.home.sdk.ThingHomeSdk

/** The account's server side: ends the user's cloud session. */
object LoginHelper {
    @JvmStatic
    fun logoutServer(callback: ILogoutCallback) {
        ThingHomeSdk.getUserInstance().logout(callback)
    }
}
