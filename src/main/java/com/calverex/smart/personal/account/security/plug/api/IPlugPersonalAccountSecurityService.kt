package com.calverex.smart.personal.account.security.plug.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/** Opens the account and safety page. */
abstract class IPlugPersonalAccountSecurityService : MicroService() {
    abstract fun gotoAccountSecurity(context: Context)
}
