/*
 * Lists the social logins offered in China or elsewhere and runs one of them from an activity. It
 * reports the User through a callback that may be null, and as an IThingClearable it can be
 * cleared.
 */
package com.calverex.smart.login.core.api

import android.app.Activity
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.core.callback.ISocialLoginSdkCallback
import com.calverex.smart.login.core.entity.SocialLoginEntity
import com.calverex.smart.login.core.entity.SocialLoginItemEntity
import com.calverex.smart.login.skt.api.base.IThingClearable

/** Login through a social platform's plug-in (Google, Line, WeChat, QQ, Facebook, Twitter). */
interface IThingSocialLogin : IThingClearable {
    fun loadSocialLogins(isChina: Boolean): List<SocialLoginItemEntity>

    fun socialLoginWithType(activity: Activity, request: SocialLoginEntity, callback: ISocialLoginSdkCallback<User>?)
}
