/*
 * Implements the plug service by opening the account-and-safety page through UrlRouter.
 */
package com.calverex.smart.personal.account.security.plug.impl

import android.content.Context
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.personal.account.security.plug.api.IPlugPersonalAccountSecurityService
import com.calverex.smart.thingmodule_annotation.ThingService

@ThingService("com.calverex.smart.personal.account.security.plug.api.IPlugPersonalAccountSecurityService")
class AccountSecurityPlugServiceImpl : IPlugPersonalAccountSecurityService() {
    override fun gotoAccountSecurity(context: Context) {
        // Builds a route request for the key "account_and_safety" with the caller's context and
        // runs it at once; no result comes back to the caller.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "account_and_safety"))
    }
}
