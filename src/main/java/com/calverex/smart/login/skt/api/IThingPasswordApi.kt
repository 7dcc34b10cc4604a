/*
 * Declares the password operations of the login layer: checking, verifying and resetting a
 * password, and setting one for a third-party user. Each one reports its result through an
 * optional callback.
 */
package com.calverex.smart.login.skt.api

import com.calverex.smart.login.skt.api.base.IThingClearable
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.PasswordInputEntity
import com.calverex.smart.login.skt.api.entity.PasswordRequestEntity

/**
 * verifyPassword is the only method with a default body, and that body is empty. Implementations
 * can skip overriding it, but then its callback is never invoked.
 */
interface IThingPasswordApi : IThingClearable {

    /**
     *   密码校验
     */
    fun checkPassword(password: PasswordInputEntity, callback: ILoginSdkCallback<Any?>?)

    /**
     *  密码校验
     */
    fun verifyPassword(
        password: PasswordInputEntity,
        callback: ILoginSdkCallback<Pair<String, String>?>?
    ) {
    }

    /**
     *  重置密码
     */
    fun resetPassword(request: PasswordRequestEntity, callback: ILoginSdkCallback<Any?>?)

    /**
     *   绑定账号 设置密码
     */
    fun setPasswordForThirdUser(request: PasswordInputEntity, callback: ILoginSdkCallback<Any?>?)

}
