/*
 * Static helpers that each pack a Bundle under FlutterParams keys and hand it with a route name to
 * UrlRouter, which opens the screen. None of them returns a value or waits for a result.
 */
package com.calverex.smart.personal.account.security.plug

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.router.UrlRouter

class FlutterRoute {
    companion object {
        const val ACTIVITY_CHANGE_PHONE_EMAIL = "change_phone_email"
        const val ACTIVITY_BIND_PHONE_OR_EMAIL = "completeInformation"
        const val ACTIVITY_PASSWORD_VERIFY = "verifyPassword"
        const val ROUTE_VERIFY_CODE = "modifyPasswordVerify"
        const val ROUTE_CHANGE_PASSWORD_ACCOUNT_VERIFY = "modifyPassword"

        /**
         * The address goes under the mobile or the email key depending on isMobile, so the
         * receiver gets only one of them. The view type is fixed at 3.
         */
        fun bindRoute(context: Context, isMobile: Boolean, phoneOrEmail: String) {
            val bundle = Bundle().apply {
                if (isMobile) {
                    putString(FlutterParams.MOBILE, phoneOrEmail)
                } else {
                    putString(FlutterParams.EMAIL, phoneOrEmail)
                }
                putInt(FlutterParams.VIEW_TYPE, 3)
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_BIND_PHONE_OR_EMAIL, bundle))
        }

        /**
         * Unlike bindRoute, no address is sent. The change type value is the key name itself, so
         * isMobile true gives changeType "mobile".
         */
        fun changeBindRoute(context: Context, isMobile: Boolean) {
            val bundle = Bundle().apply {
                if (isMobile) {
                    putString(FlutterParams.CHANGE_TYPE, FlutterParams.MOBILE)
                } else {
                    putString(FlutterParams.CHANGE_TYPE, FlutterParams.EMAIL)
                }
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_CHANGE_PHONE_EMAIL, bundle))
        }

        /**
         * Only a view type of 2 is sent; no account data travels with this route.
         */
        fun changePasswordRoute(context: Context) {
            val bundle = Bundle().apply {
                putInt(FlutterParams.VIEW_TYPE, 2)
            }
            UrlRouter.execute(
                UrlRouter.makeBuilder(
                    context,
                    ROUTE_CHANGE_PASSWORD_ACCOUNT_VERIFY,
                    bundle
                )
            )
        }

        /**
         * Country code, account and viewType are passed through unchanged, so the caller chooses
         * which view type the verify screen gets.
         */
        fun validateCode(context: Context, countryCode: String, account: String, viewType: Int) {
            val bundle = Bundle().apply {
                putString(FlutterParams.COUNTRY_CODE, countryCode)
                putString(FlutterParams.ACCOUNT, account)
                putInt(FlutterParams.VIEW_TYPE, viewType)
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, ROUTE_VERIFY_CODE, bundle))
        }
    }
}
