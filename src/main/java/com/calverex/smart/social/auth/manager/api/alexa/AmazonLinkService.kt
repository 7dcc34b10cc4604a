package com.calverex.smart.social.auth.manager.api.alexa

import com.calverex.smart.api.service.MicroService

/** The Alexa account-linking service of the social login bundle, found by its name through MicroServiceManager. */
abstract class AmazonLinkService : MicroService() {
    abstract val amazonLoginInstance: IThingAmazonLogin
}
