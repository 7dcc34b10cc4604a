/*
 * Receives the cloud's Google Home link info from isSupportBindGoogleFlip, or an error code and
 * message.
 */
package com.calverex.smart.social.auth.manager.api.google

import com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean

interface IThingGoogleFlipDpLink {
    fun onSuccess(googleFlipAuthCodeBean: GoogleDpLinkBean)

    fun onFailure(errorCode: String, errorMsg: String)
}
