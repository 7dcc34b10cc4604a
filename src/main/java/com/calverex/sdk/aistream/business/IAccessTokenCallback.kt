package com.calverex.sdk.aistream.business

/** The developer access token, or null when none can be had. */
fun interface IAccessTokenCallback {
    fun onResult(accessToken: String?)
}
