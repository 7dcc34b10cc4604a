package com.calverex.smart.commonbiz.api.login

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.service.MicroService

/** The app's login events: what follows a logout, the way back to the login page, and who hears of them. */
abstract class AbsLoginEventService : MicroService() {

    interface LoginEventCallback {
        fun onLogout()
        fun onLogin()
    }

    abstract fun onLogout(context: Context)

    abstract fun goLogin(context: Context, bundle: Bundle?)

    abstract fun registerLoginEventCallbacks(callback: LoginEventCallback)
}
