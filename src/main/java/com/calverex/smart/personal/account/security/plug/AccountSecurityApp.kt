/*
 * Routes four router targets to screens. Three open a matching activity with the caller's bundle
 * as extras. log_off first looks up a domain for the faq and logoff keys and, if one comes back,
 * opens it through the web route. route returns before that lookup finishes, and a target missing
 * from the map is ignored.
 */
package com.calverex.smart.personal.account.security.plug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import chip.devicecontroller.SharedHelpers
import com.calverex.smart.android.user.api.IQurryDomainCallback
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.personal.account.security.plug.activity.AccountSecurityActivity
import com.calverex.smart.personal.account.security.plug.activity.MultiTerminalLoginActivity
import com.calverex.smart.personal.account.security.plug.activity.MultiTerminalLogoutActivity
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.thingmodule_annotation.ThingRouter

/**
 * These names must stay in step with activityMap and the log_off branch; a name listed here but
 * handled by neither is dropped without notice by route.
 */
@ThingRouter(
    "account_and_safety",
    "log_off",
    "multi_terminal_login",
    "multi_terminal_logout",
)
class AccountSecurityApp : ModuleApp() {

    companion object {
        private val activityMap: Map<String, Class<out Activity>> = mapOf(
            "account_and_safety" to AccountSecurityActivity::class.java,
            "multi_terminal_login" to MultiTerminalLoginActivity::class.java,
            "multi_terminal_logout" to MultiTerminalLogoutActivity::class.java,
        )
    }

    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        if (target == "log_off") {
            UserProxy.getUserInstance()?.queryDomainByBizCodeAndKey(
                "faq",
                "logoff",
                object : IQurryDomainCallback {
                    // Lookup failures are dropped, so nothing opens and the user sees no error.
                    override fun onError(code: String, error: String) {
                    }

                    override fun onSuccess(domain: String) {
                        // An empty domain is treated like a failure and opens nothing.
                        if (!TextUtils.isEmpty(domain)) {
                            // The web page gets the domain as its Uri and a single space as its
                            // title.
                            val webBundle = SharedHelpers.bundleOf(
                                "Uri", domain, "Title", " "
                            )
                            UrlRouter.execute(UrlRouter.makeBuilder(context, "thingweb", webBundle))
                        }
                    }
                }
            )
        } else {
            val targetActivity = activityMap[target]
            if (targetActivity != null) {
                val intent = Intent(context, targetActivity)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }

                // Android needs a new task when an activity is started from a non-Activity context
                // such as the application.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

}
