/*
 * Router module for the personal_info target that decides whether to open the personal info screen
 * or redirect. Temporary users are sent to the login service's complete-user-info flow unless
 * requestCode is 1. With requestCode -1, a loaded user with neither mobile nor email whose regFrom
 * is neither 0 nor 1 goes to account_and_safety. Every other case looks the target up in
 * activityMap and starts that activity.
 */
package com.calverex.smart.personal.account.info.plug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.personal.account.info.plug.activity.PersonalInfoActivity
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.thingmodule_annotation.ThingRouter

@ThingRouter("personal_info")
class PersonalAccountInfoApp : ModuleApp() {

    companion object{
        /**
         * Holds only personal_info, so any other target starts nothing.
         */
        private val activityMap = mapOf(
            "personal_info" to PersonalInfoActivity::class.java,
        )
    }

    private fun gotoCompleteUserInfoViewController(context: Context) {
        val service = MicroContext.getServiceManager().findServiceByInterface<AbsLoginPlugService?>(
            AbsLoginPlugService::class.java.name
        )
        // If no login service is registered, nothing happens.
        service?.gotoCompleteUserInfoViewController(context)
    }

    private fun isTemporaryUser(): Boolean {
        val service = MicroContext.getServiceManager().findServiceByInterface<AbsLoginPlugService?>(
            AbsLoginPlugService::class.java.name
        )
        // A missing login service counts as not temporary.
        return service != null && service.isTemporaryUser
    }

    override fun route(
        context: Context,
        target: String?,
        bundle: Bundle?,
        requestCode: Int
    ) {
        if ("personal_info" == target) {
            if (isTemporaryUser() && requestCode != 1) {
                gotoCompleteUserInfoViewController(context)
                return
            }
            if (requestCode == -1) {
                val userInfoServcie = UserProxy.getUserInstance()
                val user_bean = userInfoServcie?.user
                if (user_bean != null) {
                    val regFrom = user_bean.regFrom
                    val phone = user_bean.getMobile()
                    val email = user_bean.getEmail()
                    val isNullPhone = TextUtils.isEmpty(phone)
                    val isNullEmail = TextUtils.isEmpty(email)
                    // For example, regFrom 2 with empty phone and email goes to
                    // account_and_safety. regFrom 0, or a non-empty email, falls through and opens
                    // the info screen. A null user also falls through.
                    if (isNullPhone && isNullEmail) if (regFrom != 0 && regFrom != 1) {
                        UrlRouter.execute(
                            UrlRouter.makeBuilder(
                                context,
                                "account_and_safety"
                            )
                        )
                        return
                    }
                }
            }
        }
        activityMap[target]?.let {
            Intent(context, it).let { intent ->
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
