/*
 * Builds the login SDK's API objects and carries the calls it offers either to the user SDK that
 * ThingHomeSdk hands out or to a cloud request run through Business. The service itself only
 * constructs objects; all ten API classes extend UserApi, which owns one Business per object,
 * builds ApiParams requests and turns the SDK's and Business's callbacks into ILoginSdkCallback
 * answers. Every failure reaches the caller as a ThingLoginSdkException. Calls that end in a new
 * logged-in user go through login(), which saves the user before answering, and the chained calls
 * run their second step only after the first succeeds.
 */
package com.calverex.smart.login.skt.service

import com.calverex.sdk.user.model.IUser
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.login.skt.api.IThingAgreementApi
import com.calverex.smart.login.skt.api.IThingAnonymousApi
import com.calverex.smart.login.skt.api.IThingBindApi
import com.calverex.smart.login.skt.api.IThingCmccLoginApi
import com.calverex.smart.login.skt.api.IThingPasswordApi
import com.calverex.smart.login.skt.api.IThingQRCodeLoginApi
import com.calverex.smart.login.skt.api.IThingUrlApi
import com.calverex.smart.login.skt.api.entity.AgreementEntity
import com.calverex.smart.login.skt.api.entity.AnonymousBindRequestEntity
import com.calverex.smart.login.skt.api.entity.AnonymousRegisterRequestEntity
import com.calverex.smart.login.skt.api.entity.BindRequestEntity
import com.calverex.smart.login.skt.api.entity.CmccLoginRequestEntity
import com.calverex.smart.login.skt.api.entity.NotifyInfoResponseEntity
import com.calverex.smart.login.skt.api.entity.PasswordInputEntity
import com.calverex.smart.login.skt.api.entity.PasswordRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeAuthRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoResponseEntity
import com.calverex.smart.login.skt.api.entity.QRCodeLoginRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeTokenRequestEntity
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
 * e-mail registration, verification codes and logout; guest accounts, passwords, binding an
 * account, QR code login and the app's links through the login calls of the cloud. What neither
 * can do (the operator's one-click login) fails with ThingLoginSdkNotImplementException.
 */
@ThingService("com.calverex.smart.login.skt.api.service.ISktLoginApiService")
class SktLoginApiService : ISktLoginApiService() {

    /**
     * Every new... method returns a fresh object with its own Business, so callers never share
     * one; whoever gets an object releases it through its onDestroy.
     */
    override fun newLoginApi(): IThingLoginApi = LoginApi()

    override fun newRegisterApi(): IThingRegisterApi = RegisterApi()

    override fun newAuthCodeApi(): IThingAuthCodeApi = AuthCodeApi()

    override fun newPasswordApi(): IThingPasswordApi = PasswordApi()

    override fun newBindApi(): IThingBindApi = BindApi()

    override fun newAnonymousApi(): IThingAnonymousApi = AnonymousApi()

    override fun newQRCodeLoginApi(): IThingQRCodeLoginApi = QRCodeLoginApi()

    override fun newUrlApi(): IThingUrlApi = UrlApi()

    override fun newAgreementApi(): IThingAgreementApi = AgreementApi()

    override fun newCmccApi(): IThingCmccLoginApi = CmccApi()

    /**
     * Common base of the ten API classes: the user SDK handle, one Business, request building and
     * the callback adapters they all reuse.
     */
    private abstract class UserApi {
        // A getter, not a stored value: each use asks ThingHomeSdk again, so the object follows
        // whatever user instance the SDK holds at call time.
        val user: IUser get() = ThingHomeSdk.getUserInstance()

        // Every cloud request of this object runs through this one Business, and onDestroy below
        // hands the release to it.
        val business = Business()

        fun onDestroy() = business.onDestroy()

        // Builds a version "1.0" request for the named cloud API; session says whether a logged-in
        // session is required, and each pair goes to putPostData in order, null values included.
        fun params(api: String, session: Boolean, vararg post: Pair<String, Any?>) = ApiParams(api, "1.0").apply {
            setSessionRequire(session)
            post.forEach { putPostData(it.first, it.second) }
        }

        // By default a failure becomes a ThingLoginSdkException from the response's error code and
        // message, and a success passes the parsed result on; giving then or failed replaces that
        // step, which is how the chained calls start a second action. The in R lets a wider
        // callback, such as ILoginSdkCallback<Any?>, take a narrower result.
        fun <R> listener(
            callback: ILoginSdkCallback<in R>?,
            failed: (ThingLoginSdkException) -> Unit = { callback?.onFailure(it) },
            then: (R?) -> Unit = { callback?.onSuccess(it) }
        ) = object : Business.ResultListener<R> {
            override fun onFailure(response: BusinessResponse?, result: R?, apiName: String?) =
                failed(ThingLoginSdkException(response?.errorCode, response?.errorMsg))

            override fun onSuccess(response: BusinessResponse?, result: R?, apiName: String?) = then(result)
        }

        /** A login answer: the user becomes the SDK's logged-in user. */
        fun <T> login(callback: ILoginSdkCallback<T>?) = listener<User>(null, { callback?.onFailure(it) }) { logged ->
            logged?.let { user.saveUser(it) }
            // listener gets a null callback here, so failures go through the lambda passed as
            // failed. A null User skips saveUser but still reaches onSuccess as null. The cast is
            // unchecked; both callers, registerAnonymous and qrCodeLogin, have T = User.
            @Suppress("UNCHECKED_CAST")
            callback?.onSuccess(logged as T?)
        }

        // Adapts the user SDK's ILoginCallback for password login; unlike login(), it does not
        // call saveUser itself.
        fun <T> loginCallback(callback: ILoginSdkCallback<T>?) = object : ILoginCallback {
            override fun onSuccess(user: User?) {
                @Suppress("UNCHECKED_CAST")
                callback?.onSuccess(user as T?)
            }

            override fun onError(code: String?, error: String?) {
                callback?.onFailure(ThingLoginSdkException(code, error))
            }
        }

        // IResultCallback carries no value, so success reaches the caller as onSuccess(null).
        fun resultCallback(callback: ILoginSdkCallback<Any?>?) = object : IResultCallback {
            override fun onSuccess() {
                callback?.onSuccess(null)
            }

            override fun onError(code: String?, error: String?) {
                callback?.onFailure(ThingLoginSdkException(code, error))
            }
        }

        // Answers at once on the calling thread with errorCode "NOT_IMPLEMENT"; with a null
        // callback the call does nothing.
        fun notImplemented(callback: ILoginSdkCallback<*>?) {
            callback?.onFailure(ThingLoginSdkNotImplementException())
        }
    }

    private class LoginApi : UserApi(), IThingLoginApi {
        override fun login(loginRequestEntity: LoginRequestEntity, callback: ILoginSdkCallback<User?>?) {
            // Null fields become empty strings, so the user SDK gets no nulls; an empty name has
            // no "@" and goes to phone login.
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

        /**
         * Switching the server area and both account cancellations are not offered and fail at
         * once.
         */
        override fun switchServerAreaLogin(
            switchServerAreaRequestEntity: SwitchServerAreaRequestEntity,
            callback: ILoginSdkCallback<User?>?
        ) = notImplemented(callback)

        override fun cancelAccount(verifyCode: String?, mobile: String?, countryCode: String?, callback: ILoginSdkCallback<Any?>?) =
            notImplemented(callback)

        override fun cancelAccount(callback: ILoginSdkCallback<Any?>?) = notImplemented(callback)
    }

    private class RegisterApi : UserApi(), IThingRegisterApi {
        /**
         * Always registers by e-mail, whatever the account looks like; null fields are sent as
         * empty strings.
         */
        override fun register(request: RegisterRequestEntity, callback: ILoginSdkCallback<User>?) {
            user.registerAccountWithEmail(
                request.countryCode.orEmpty(), request.account.orEmpty(), request.password.orEmpty(),
                request.code.orEmpty(), object : IRegisterCallback {
                    // The User is handed on without saveUser, unlike the guest registration and QR
                    // code login, which go through login().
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
        /**
         * Shared by the four send methods: account and countryCode go as given, null included, the
         * second argument is always an empty string, and a missing type becomes 0.
         */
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

        /**
         * The twice-login send and both checks are not offered here and fail at once with
         * ThingLoginSdkNotImplementException.
         */
        override fun sendTwiceLoginVerifyCode(
            request: AuthCodeRequestEntity,
            callback: ILoginSdkCallback<TwiceLoginResponseEntity>?
        ) = notImplemented(callback)

        override fun checkCodeWithUserName(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            notImplemented(callback)

        override fun checkInformationCode(request: AuthCodeRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            notImplemented(callback)
    }

    private class PasswordApi : UserApi(), IThingPasswordApi {
        /**
         * Sent with the session; only password.password goes out, so the entity's account and
         * countryCode are ignored.
         */
        override fun checkPassword(password: PasswordInputEntity, callback: ILoginSdkCallback<Any?>?) =
            business.asyncRequestBoolean(params("thing.m.user.password.check", true, "passwd" to password.password), listener(callback))

        /**
         * Sent without requiring a session; account, country code, code and new password each go
         * as one post field.
         */
        override fun resetPassword(request: PasswordRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            business.asyncRequestBoolean(params("thing.m.user.password.reset", false, "userName" to request.account,
                "countryCode" to request.countryCode, "code" to request.code, "newPasswd" to request.newPassword), listener(callback))

        /**
         * Sent with the session, carrying only request.password.
         */
        override fun setPasswordForThirdUser(request: PasswordInputEntity, callback: ILoginSdkCallback<Any?>?) =
            business.asyncRequestBoolean(params("thing.m.user.password.set", true, "passwd" to request.password), listener(callback))
    }

    private class BindApi : UserApi(), IThingBindApi {
        override fun bind(bindRequestEntity: BindRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            business.asyncRequestBoolean(params("thing.m.user.account.bind", true, "account" to bindRequestEntity.account,
                "countryCode" to bindRequestEntity.countryCode, "code" to bindRequestEntity.code), listener(callback))

        /**
         * Re-binding sends the very same request as bind; nothing in it marks a change of an
         * already bound account.
         */
        override fun reBind(bindRequestEntity: BindRequestEntity, callback: ILoginSdkCallback<Any?>?) = bind(bindRequestEntity, callback)

        /**
         * The answer is parsed into NotifyInfoResponseEntity and handed on unchanged.
         */
        override fun checkNotifyInfo(callback: ILoginSdkCallback<NotifyInfoResponseEntity>?) =
            business.asyncRequest(params("thing.m.user.notify.info", true), NotifyInfoResponseEntity::class.java, listener(callback))
    }

    private class AnonymousApi : UserApi(), IThingAnonymousApi {
        /**
         * True only when logged in and the stored user's extras map "anonymous" to the Boolean
         * true; a missing user, missing extras, or the string "true" all give false.
         */
        override val isAnonymousLogin: Boolean
            get() = user.isLogin && user.user?.extras?.get("anonymous") == true

        /**
         * Two steps: the cloud guest logout first, then, only on its success, the user SDK's
         * logout; the caller hears success only after both, and a failure of either reaches
         * onFailure.
         */
        override fun anonymousLogout(callback: ILoginSdkCallback<Any?>?) =
            business.asyncRequestBoolean(params("thing.m.user.anonymous.logout", true), listener(callback, then = {
                user.logout(object : ILogoutCallback {
                    override fun onSuccess() {
                        callback?.onSuccess(null)
                    }

                    override fun onError(code: String?, error: String?) {
                        callback?.onFailure(ThingLoginSdkException(code, error))
                    }
                })
            }))

        /**
         * After the cloud bind succeeds, user.updateUserInfo runs and its outcome is what the
         * caller hears, so the bind's own result is not passed on; a failed bind skips the update.
         */
        override fun experienceBind(request: AnonymousBindRequestEntity, callback: ILoginSdkCallback<Any?>?) =
            business.asyncRequestBoolean(params("thing.m.user.anonymous.bind", true, "account" to request.account,
                "countryCode" to request.countryCode, "code" to request.code, "passwd" to request.password),
                listener(callback, then = { user.updateUserInfo(resultCallback(callback)) }))

        /**
         * Int::class.javaObjectType is java.lang.Integer rather than the primitive int class.
         */
        override fun getDeviceCount(callback: ILoginSdkCallback<Int>?) =
            business.asyncRequest(params("thing.m.user.device.count", true), Int::class.javaObjectType, listener(callback))

        /**
         * Sent without a session and answered through login(), so the new guest User is saved in
         * the SDK before the caller hears it.
         */
        override fun registerAnonymous(request: AnonymousRegisterRequestEntity, callback: ILoginSdkCallback<User>?) =
            business.asyncRequest(params("thing.m.user.anonymous.register", false, "countryCode" to request.countryCode,
                "countryName" to request.countryName), User::class.java, login(callback))
    }

    private class QRCodeLoginApi : UserApi(), IThingQRCodeLoginApi {
        /**
         * Sent with the session; the answer is parsed into QRCodeInfoResponseEntity.
         */
        override fun getQRCodeInfo(request: QRCodeInfoRequestEntity, callback: ILoginSdkCallback<QRCodeInfoResponseEntity>?) =
            business.asyncRequest(params("thing.m.user.qrcode.info", true, "token" to request.token),
                QRCodeInfoResponseEntity::class.java, listener(callback))

        override fun getQRCodeToken(request: QRCodeTokenRequestEntity, callback: ILoginSdkCallback<String>?) =
            business.asyncRequest(params("thing.m.user.qrcode.token", false, "countryCode" to request.countryCode),
                String::class.java, listener(callback))

        /**
         * Sent with the session of the phone that allows the token.
         */
        override fun qrCodeAuth(request: QRCodeAuthRequestEntity, callback: ILoginSdkCallback<Any>?) =
            business.asyncRequestBoolean(params("thing.m.user.qrcode.auth", true, "token" to request.token), listener(callback))

        /**
         * Sent without a session; the User goes through login(), so it is saved in the SDK before
         * the callback.
         */
        override fun qrCodeLogin(request: QRCodeLoginRequestEntity, callback: ILoginSdkCallback<User>?) =
            business.asyncRequest(params("thing.m.user.qrcode.login", false, "token" to request.token,
                "countryCode" to request.countryCode), User::class.java, login(callback))
    }

    private class UrlApi : UserApi(), IThingUrlApi {
        /**
         * Needs no session; the answer is parsed into CommonConfigBean.
         */
        override fun getCommonServices(callback: ILoginSdkCallback<CommonConfigBean>?) =
            business.asyncRequest(params("thing.m.app.common.config", false), CommonConfigBean::class.java, listener(callback))
    }

    private class AgreementApi : UserApi(), IThingAgreementApi {
        /**
         * Needs no session, like the common links; the answer is parsed into AgreementEntity.
         */
        override fun requestAgreementUrl(callback: ILoginSdkCallback<AgreementEntity>?) =
            business.asyncRequest(params("thing.m.app.agreement.url", false), AgreementEntity::class.java, listener(callback))
    }

    private class CmccApi : UserApi(), IThingCmccLoginApi {
        /**
         * Both calls fail at once, so checkSupportCmccLogin never answers true and cmccLogin never
         * logs in.
         */
        override fun checkSupportCmccLogin(callback: ILoginSdkCallback<Boolean?>?) = notImplemented(callback)

        override fun cmccLogin(cmccLoginRequestEntity: CmccLoginRequestEntity, callback: ILoginSdkCallback<User?>?) =
            notImplemented(callback)
    }
}
