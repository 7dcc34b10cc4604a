/*
 * Logs the current user out. It shows a full-page loading view, clears two stored preferences,
 * lets the fingerprint plugin save the encrypted user name, signs out of Facebook when the
 * conditions below hold, and then asks the server to end the session. The loading view is hidden
 * in both server callbacks. On success, the other activities and the calling one are finished and
 * the login event service is told to log out and open login. On failure, a network error tip is
 * shown.
 */
package com.calverex.smart.personal.logout

import android.content.Context
import com.calverex.sdk.user.model.IUser
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.login_finger_login_api.FingerService
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.logout.api.AbsLogoutService
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.social.login_base.keyutils.FacebookLoginKeyUtils
import com.calverex.smart.socialloginmanager.SocialLoginPluginManager
import com.calverex.smart.thingmodule_annotation.ThingService
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.stencil.app.Constant
import com.calverex.stencil.utils.LoginHelper

@ThingService("com.calverex.smart.personal.logout.api.AbsLogoutService")
class LogoutServiceImpl : AbsLogoutService() {

    companion object {
        /**
         * if [KEY_USER_AGREE_TERMS] = true, mean you user agree the terms.
         */
        private const val KEY_USER_AGREE_TERMS = "user_agree_terms"

        /**
         * Cleared to an empty string on logout so the stored address does not carry over to the
         * next session.
         */
        private const val KEY_WEB_SOCKET_URL = "key_speech_websocket_url"
    }

    override fun logout(context: Context) {
        ProgressUtils.showLoadingViewFullPage(context)
        // Reset so the terms flag reads false after logging out.
        PreferencesUtil.set(KEY_USER_AGREE_TERMS, false)
        PreferencesUtil.set(KEY_WEB_SOCKET_URL, "")
        // The fingerprint service may be absent; in that case every fingerprint step is skipped.
        val service = MicroContext.findServiceByInterface<FingerService>(FingerService::class.java.name)

        if (service != null) {
            service.fingerPlugin.getLastLoginAccount()
            val userInstance: IUser? = UserProxy.getUserInstance()
            val user: User? = userInstance?.user
            if (service.fingerPlugin.isSupportFinger()) {
                //Save the encrypted user name for fingerprint login
                if (null != user) {
                    service.fingerPlugin.saveEncryptUserName(user)
                }
            }
        }
        // The user is looked up again because the earlier lookup is scoped to the fingerprint
        // block.
        val userInstance: IUser? = UserProxy.getUserInstance()
        val user: User? = userInstance?.user

        if (null != user) {
            //If the Facebook login plugin is present and the account was registered from source 5
            // or a Facebook key is set, execute Facebook logout
            SocialLoginPluginManager.getFacebookLoginInstance()?.let {
                // Either condition is enough, and nothing happens when no Facebook login instance
                // exists.
                if (user.regFrom == 5 || !FacebookLoginKeyUtils.fbKeyIsEmpty()) {
                    it.logout()
                }
            }
        }
        // All local cleanup above runs before this call, whatever its result. The callbacks only
        // hide the loading view and then either leave the app's screens or report the error.
        LoginHelper.logoutServer(object : ILogoutCallback {
            override fun onSuccess() {
                ProgressUtils.hideLoadingViewFullPage()
                //除了main之外的Activity都finish掉
                Constant.finishOtherActivity()
                context.resolveActivity()?.finish()

                // If no login event service is found, the activities are still finished but no
                // login screen is opened.
                serviceOf(AbsLoginEventService::class)?.apply {
                    onLogout(ThingSdk.getApplication())
                    goLogin(ThingSdk.getApplication(), null)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                ProgressUtils.hideLoadingViewFullPage()
                // Nothing is finished on error, so the user stays on the current screen.
                NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg)
            }
        })
    }
}
