package com.calverex.smart.social.auth.manager.api.google

import com.calverex.smart.api.service.MicroService

/** The Google Home account-linking service of the social login bundle, found by its name through MicroServiceManager. */
abstract class GoogleFlipService : MicroService() {
    abstract fun isSupportBindGoogleFlip(callback: IThingGoogleFlipDpLink)
}
