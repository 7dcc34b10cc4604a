package com.calverex.smart.social.auth.manager.api

import com.calverex.smart.api.service.MicroService

/** The social authorisation service, found by this class's name. */
abstract class AbsSocialAuthManager : MicroService(), ISocialAuthManager
