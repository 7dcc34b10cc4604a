package com.calverex.smart.login.core.entity

/** A social login: the platform's tag (e.g. "social_google") and the user's country code. */
open class SocialLoginEntity(var type: String?, var countryCode: String?)
