/*
 * Entry point that returns the shared IClient singleton for a Context.
 */
package com.calverex.smart.social.auth.manager.api

import android.content.Context

object SocialAuthManagerClient {
    fun getInstance(context: Context): IClient {
        return SocialAuthManagerClientImpl.getInstance(context)
    }
}
