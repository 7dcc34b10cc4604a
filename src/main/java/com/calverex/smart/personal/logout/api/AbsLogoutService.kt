package com.calverex.smart.personal.logout.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/** Logs the user out from a page (the settings' "Log out"): the server session, then the app's pages. */
abstract class AbsLogoutService : MicroService() {
    abstract fun logout(context: Context)
}
