package com.calverex.smart.social.auth.manager.api.alexa

import android.app.Activity

/** Logging in with Amazon to link the account to the Alexa skill. */
interface IThingAmazonLogin {
    /** Asks how this account links to Alexa (the app-to-app flow or the web page, with its link). */
    fun supportAlexaFlip(activity: Activity, callback: IThingAlexaSupport)

    /** Links through the Amazon login, starting from the link url. */
    fun alexaBind(activity: Activity, url: String?, state: String)
}
