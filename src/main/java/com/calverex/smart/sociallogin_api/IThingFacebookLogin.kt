package com.calverex.smart.sociallogin_api

import android.app.Activity
import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener

/** The Facebook login plugin: signs in through Facebook, and out of it. */
interface IThingFacebookLogin {
    fun facebookLogin(activity: Activity, countryCode: String, listener: IThingSocialLoginListener)

    fun logout()
}
