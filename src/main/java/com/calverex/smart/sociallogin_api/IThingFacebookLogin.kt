package com.calverex.smart.sociallogin_api

/** The Facebook login plugin, as far as logging out of it goes. */
interface IThingFacebookLogin {
    fun logout()
}
