/*
 * Handles password tasks. Checking, resetting and verifying passwords, and setting one for
 * third-party users, go to an IThingPasswordApi from the login API group, with the same
 * missing-API fallback as the other login classes. Two checks run locally. One decides from the
 * cached user whether a password still needs to be set. The other matches a password against one
 * of three regex strength levels chosen by pack config and returns a localized hint on failure.
 */
package com.calverex.smart.login.core.impl

import android.app.Application
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.api.IThingPassword
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.login.plug.sdk.R
import com.calverex.smart.login.skt.api.IThingPasswordApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.PasswordInputEntity
import com.calverex.smart.login.skt.api.entity.PasswordRequestEntity
import com.calverex.smart.login.skt.api.service.ISktLoginApiService
import com.calverex.smart.login.skt.api.service.IThingLoginApiGroup
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import java.util.regex.Pattern

internal class ThingPasswordImpl : IThingPassword {

    /**
     * Level 1 accepts 6 to 20 characters with at least one letter and one digit, for example
     * abc123. Level 2 needs 8 to 20 characters with a lowercase letter, an uppercase letter and a
     * digit. Level 3 additionally needs a character other than an ASCII letter or digit, such as
     * an underscore or a symbol.
     */
    companion object {
        // 1或两种，其中必须包含字母和数字
        private val PASS_PATTERN_ONE = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$")

        // 两种，其中必须包含大写字母和数字和小写字母
        private var PASS_PATTERN_TWO = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,20}$")

        // 三种, 必须包含大小写字母和数字和特格格式
        private val PASS_PATTERN_Three = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[\\W|_]).{8,20}$")
    }

    private val api: IThingPasswordApi?
    private val application: Application

    init {
        api = (MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name) as? IThingLoginApiGroup)?.newPasswordApi()
        application = ThingSdk.getApplication()
    }

    override fun checkGotoPasswordSetting(): Boolean {
        var result = false
        // Users with regFrom 0 or 1 never need the prompt. For any other regFrom the result is
        // true only when extras holds passwordSet equal to 0. For example, regFrom 2 with
        // passwordSet 0 gives true, while a missing key gives false. Without a cached user the
        // result stays false.
        UserProxy.getUserInstance()?.user?.let { user ->
            when(user.regFrom) {
                0, 1 -> {}
                else -> {
                    val extras = user.extras
                    if (extras.containsKey("passwordSet")) {
                        val passwordSet = extras["passwordSet"] as Int
                        if (passwordSet == 0) {
                            result = true
                        }
                    }
                }
            }
        }
        return result
    }

    override fun checkPassword(
        passwordInputEntity: PasswordInputEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        api?.checkPassword(passwordInputEntity, callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun isStrongPassword(password: String?): Pair<Boolean, String?> {
        val regularValue = PackConfig.getString("user_password_regular", application.resources.getString(R.string.user_password_regular))
        // A non-numeric setting falls back to level 1, and any number other than 2 or 3 also ends
        // up at level 1 below. For example, "3" selects the three-kind pattern, while "abc" or "5"
        // selects level 1.
        val regular = regularValue.toIntOrNull() ?: 1
        
        var strongPwdHit = false
        when {
            // A null password is never counted as strong, but it still receives the tip for the
            // active level.
            password == null -> {}
            regular == 3 -> strongPwdHit = PASS_PATTERN_Three.matcher(password).matches()
            regular == 2 -> strongPwdHit = PASS_PATTERN_TWO.matcher(password).matches()
            else -> strongPwdHit = PASS_PATTERN_ONE.matcher(password).matches()
        }
        
        // The tip follows the same level choice as the match, so it describes the rule the
        // password just failed; a strong password gets null. Example: at level 1, abcdef fails the
        // digit lookahead and returns false with the level 1 tip.
        val tip = if (!strongPwdHit) {
            when {
                regular == 3 -> application.resources.getString(R.string.thing_password_regular3)
                regular == 2 -> application.resources.getString(R.string.thing_password_regular2)
                else -> application.resources.getString(R.string.thing_password_regular1)
            }
        } else null
        
        return Pair(strongPwdHit, tip)
    }

    override fun onDestroy() {
        api?.onDestroy()
    }

    override fun resetPassword(
        passwordRequestEntity: PasswordRequestEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        api?.resetPassword(passwordRequestEntity, callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun setPasswordForThirdUser(
        passwordInputEntity: PasswordInputEntity,
        callback: ILoginSdkCallback<Any?>?
    ) {
        api?.setPasswordForThirdUser(passwordInputEntity, callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun verifyPassword(
        passwordInputEntity: PasswordInputEntity,
        callback: ILoginSdkCallback<Pair<String, String>?>?
    ) {
        api?.verifyPassword(passwordInputEntity, callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

}
