package com.calverex.smart.social.auth.manager.api

import java.util.ArrayList

/** The platforms (voice assistants, ...) the account authorised, their status, and revoking one. */
interface ISocialAuthManager {
    fun getAuthorityPlatforms(callback: ResultCallback<ArrayList<AuthorityBean>>?)

    fun deAuthorizePlatform(clientType: String, callback: ResultCallback<Boolean>?)

    fun getPlatformsAuthStatus(clientType: String, callback: ResultCallback<Int>?)
}
