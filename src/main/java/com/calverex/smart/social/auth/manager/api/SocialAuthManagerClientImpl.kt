/*
 * Implements IClient by forwarding each call to an AbsSocialAuthManager service, which it looks up
 * in MicroContext when the instance is constructed. The companion SingletonHolder keeps one
 * instance, built from the first Context given.
 */
package com.calverex.smart.social.auth.manager.api

import android.content.Context

import com.calverex.smart.api.MicroContext

import java.util.ArrayList

internal class SocialAuthManagerClientImpl private constructor(val context: Context) :
    IClient {
    /**
     * If the lookup finds nothing, this is null and every call is skipped, so no callback is ever
     * invoked.
     */
    var socialAuthManager: ISocialAuthManager? = MicroContext.findServiceByInterface<AbsSocialAuthManager>(
        AbsSocialAuthManager::class.java.name
    )

    override fun getAuthorityPlatforms(callback: ResultCallback<ArrayList<AuthorityBean>>?) {
        socialAuthManager?.getAuthorityPlatforms(callback)
    }

    override fun deAuthorizePlatform(clientType: String, callback: ResultCallback<Boolean>?) {
        socialAuthManager?.deAuthorizePlatform(clientType, callback)
    }

    override fun getPlatformsAuthStatus(clientType: String, callback: ResultCallback<Int>?) {
        socialAuthManager?.getPlatformsAuthStatus(clientType, callback)
    }

    companion object :
        SingletonHolder<SocialAuthManagerClientImpl, Context>(::SocialAuthManagerClientImpl)
}
