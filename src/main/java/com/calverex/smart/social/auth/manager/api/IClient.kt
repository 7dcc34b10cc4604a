package com.calverex.smart.social.auth.manager.api

/** The app's handle on the social authorisation service. */
interface IClient : ISocialAuthManager
