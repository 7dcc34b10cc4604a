/*
 * Wraps four server calls for the account security screens: a password check, token creation keyed
 * by uid, a value-added service status check, and reading the multi-terminal login switch. Each
 * method builds an ApiParams from an API name and version, adds post fields, and passes it to the
 * inherited async request helpers with a result type and listener. Results come back only through
 * the listener, since every method returns Unit. The class keeps no state between calls, so they
 * can be made in any order.
 */
package com.calverex.smart.personal.account.security.plug.business

import com.calverex.sdk.user.bean.TokenBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.account.security.plug.bean.CheckServiceStatusResult

class SettingBusiness: Business() {

    companion object{
        private const val USER_PASSWORD_CHECK = "thing.m.user.password.check"
        private const val USER_PASSWORD_CHECK_TOCKEN = "thing.m.user.password.check.token.create"
        /**
         * Unlike the two names above, this one is not private, so code outside the class can read
         * it.
         */
        const val GET_MULTI_TERMINAL_LOGIN_SWITCH = "m.life.app.property.multiterminal.login.get"
    }
    /**
     * check password
     */
    fun checkPassword(
        passwd: String?,
        token: String?,
        ifencrypt: Boolean,
        listener: ResultListener<Boolean>
    ) {
        val params = ApiParams(USER_PASSWORD_CHECK, "1.0")
        params.putPostData("token", token)
        params.putPostData("passwd", passwd)
        // The flag is sent as the integer 1 or 0, not as a boolean; for example, true is sent as
        // 1.
        params.putPostData("ifencrypt", if (ifencrypt) 1 else 0)
        // Token creation and the multi-terminal switch call also require the session, but
        // checkServiceStatus does not set this flag.
        params.isSessionRequire = true
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * thing.m.user.password.check.token.create
     */
    fun checkPasswordCreateToken(uid: String?, listener: ResultListener<TokenBean>) {
        // This call uses version "2.0", while the other three requests use "1.0".
        val params = ApiParams(USER_PASSWORD_CHECK_TOCKEN, "2.0")
        params.isSessionRequire = true
        params.putPostData("uid", uid)
        asyncRequest(params, TokenBean::class.java, listener)
    }

    /**
     * 检测用户增值服务是否开通
     * */
    fun checkServiceStatus(homeId: String, userId: String, listener: ResultListener<CheckServiceStatusResult>) {
        // The API name is written inline rather than as a companion constant. The lookup is scoped
        // by type "user", with userId as the key inside homeId.
        val apiParams = ApiParams("m.ecm.cvas.service.status.check", "1.0").apply {
            putPostData("type", "user")
            putPostData("key", userId)
            putPostData("homeId", homeId)
        }
        asyncRequest(apiParams, CheckServiceStatusResult::class.java, listener)
    }


    /**
     * 获取多端登录开关配置
     * */
    fun getMultiterminalLoginConfiguration(callback: ResultListener<Boolean>?) {
        // The callback may be null here, and the Boolean parsing is left to asyncRequestBoolean
        // instead of asyncRequest with a result class.
        asyncRequestBoolean(
            ApiParams(GET_MULTI_TERMINAL_LOGIN_SWITCH,"1.0").apply {
                isSessionRequire = true
            },
            callback
        )
    }
}
