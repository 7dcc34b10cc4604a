package com.calverex.smart.login.skt.service

import com.calverex.sdk.user.model.IUser
import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.login.skt.api.IThingAuthCodeApi
import com.calverex.smart.login.skt.api.IThingLoginApi
import com.calverex.smart.login.skt.api.IThingRegisterApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AuthCodeRequestEntity
import com.calverex.smart.login.skt.api.entity.LoginRequestEntity
import com.calverex.smart.login.skt.api.entity.RegisterRequestEntity
import com.calverex.smart.login.skt.api.entity.SwitchServerAreaRequestEntity
import com.calverex.smart.login.skt.api.entity.TwiceLoginResponseEntity
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkNotImplementException
import com.calverex.smart.login.skt.api.service.ISktLoginApiService
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.thingmodule_annotation.ThingService

/**
 * The login SDK over the user SDK (ThingHomeSdk's user): password login by e-mail or phone,
 * e-mail registration, verification codes and logout. What the user SDK cannot do fails with
 * ThingLoginSdkNotImplementException.
 */
@ThingService("com.calverex.smart.login.skt.api.service.ISktLoginApiService")
class SktLoginApiService : ISktLoginApiService() {

    override fun newLoginApi(): IThingLoginApi = LoginApi()

    override fun newRegisterApi(): IThingRegisterApi = RegisterApi()

    override fun newAuthCodeApi(): IThingAuthCodeApi = AuthCodeApi()

    private abstract class UserApi {
        val user: IUser get() = ThingHomeSdk.getUserInstance()

        fun onDestroy() {}

        fun <T> loginCallback(callback: ILoginSdkCallback<T>?) = object : ILoginCallback {
            override fun onSuccess(user: User?) {
                @Suppress("UNCHECKED_CAST")
                callback?.onSuccess(user as T?)
            }

            override fun onError(code: String?, error: String?) {
                callback?.onFailure(ThingLoginSdkException(code, error))
            }
        }

        fun resultCallback(callback: ILoginSdkCallback<Any?>?) = object : IResultCallback {
            override fun onSuccess() {
                callback?.onSuccess(null)
            }

            override fun onError(code: String?, error: String?) {
                callback?.onFailure(ThingLoginSdkException(code, error))
            }
        }

        fun notImplemented(callback: ILoginSdkCallback<*>?) {
            callback?.onFailure(ThingLoginSdkNotImplementException())
        }
    }

    private class LoginApi : UserApi(), IThingLoginApi {
        override fun login(loginRequestEntity: LoginRequestEntity, callback: ILoginSdkCallback<User?>?) {
            val name = loginRequestEntity.username.orEmpty()
            val countryCode = loginRequestEntity.countryCode.orEmpty()
            val password = loginRequestEntity.password.orEmpty()
            if (name.contains("@")) {
                user.loginWithEmail(countryCode, name, password, loginCallback(callback))
            } else {
                user.loginWithPhonePassword(countryCode, name, password, loginCallback(callback))
            }
        }

        override fun logout(callback: ILoginSdkCallback<Any?>?) {
            user.logout(object : ILogoutCallback {
                override fun onSuccess() {
                    callback?.onSuccess(null)
                }

                override fun onError(code: String?, error: String?) {
                    callback?.onFailure(ThingLoginSdkException(code, error))
                }
            })
        }

        override fun switchServerAreaLogin(
            switchServerAreaRequestEntity: SwitchServerAreaRequestEntity,
            callback: ILoginSdkCallback<User?>?
        ) = notImplemented(callback)

        override fun cancelAccount(verifyCode: String?, mobile: String?, countryCode: String?, callback: ILoginSdkCallback<Any?>?) =
            notImplemented(callback)

        override fun cancelAccount(callback: ILoginSdkCallback<Any?>?) = notImplemented(callback)
    }

    private class RegisterApi : UserApi(), IThingRegisterApi {
        override fun register(request: RegisterRequestEntity, callback: ILoginSdkCallback<User>?) {
            user.registerAccountWithEmail(
                request.countryCode.orEmpty(), request.account.orEmpty(), request.password.orEmpty(),
                request.code.orEmpty(), object : IRegisterCallback {
                    override fun onSuccess(user: User?) {
                        callback?.onSuccess(user)
                    }

                    override fun onError(code: String?, error: String?) {
                        callback?.onFailure(ThingLoginSdkException(code, error))
                    }
                })
        }
    }

    private class AuthCodeApi : UserApi(), IThingAuthCodeApi {
        private fun send(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) {
            user.sendVerifyCodeWithUserName(
                request.account, "", request.countryCode, request.type ?: 0, resultCallback(callback)
            )
        }

        override fun sendVerifyCodeWithUserName(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            send(request, callback)

        override fun sendBindAccountVerifyCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            send(request, callback)

        override fun sendInformationEmailCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            send(request, callback)

        override fun sendVasBindMobileVerifyCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            send(request, callback)

        override fun sendTwiceLoginVerifyCode(
            request: AuthCodeRequestEntity,
            callback: ILoginSdkCallback<TwiceLoginResponseEntity>?
        ) = notImplemented(callback)

        override fun checkCodeWithUserName(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            notImplemented(callback)

        override fun checkInformationCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            notImplemented(callback)
    }
}
