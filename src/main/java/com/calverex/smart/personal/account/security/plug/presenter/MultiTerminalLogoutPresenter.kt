/*
 * Bridges a multi-terminal logout screen to the user SDK and to server push messages. Construction
 * registers the presenter as an MQTT retained-channel listener and as a login-event callback, so
 * onDestroy must be called to drop the MQTT registration. The two suspend methods turn
 * callback-style UserProxy requests into coroutine results, and any failure gives null. Push
 * messages with protocol 66 may clear MultiTerminalDataManager and start a full logout. Both that
 * path and onLogout clear the shared MultiTerminalDataManager state.
 */
package com.calverex.smart.personal.account.security.plug.presenter

import android.app.Activity
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.MD5Util
import com.calverex.smart.android.common.utils.PhoneUtil
import com.calverex.smart.android.mqtt.IThingMqttChannel
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.android.user.api.IUserBusinessCallback
import com.calverex.smart.android.user.bean.MultiTerminalBean
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.android.user.bean.UserLoginMultiterminalVO
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.account.security.plug.MultiTerminalLogoutContract
import com.calverex.smart.personal.account.security.plug.manager.MultiTerminalDataManager
import com.calverex.smart.personal.account.security.plug.util.isExpired
import com.calverex.smart.personal.logout.api.AbsLogoutService
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.utils.CommonUtil
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 *  多终端登出
 */
class MultiTerminalLogoutPresenter(private val activity: Activity) : MultiTerminalLogoutContract.IPresenter, IThingMqttRetainChannelListener, AbsLoginEventService.LoginEventCallback {


    /**
     * Stays null when the device plugin service is missing; then no push messages arrive and
     * onDestroy does nothing.
     */
    private var mqttInstance: IThingMqttChannel? = null

    /**
     * Read once when the presenter is built, so later changes to the signed-in user are not seen
     * here.
     */
    private val user: User? = ThingHomeSdk.getUserInstance().user

    private var localDeviceID: String? = null

    /**
     * Holds the login event service, kept so onLogout can clear MultiTerminalDataManager when a
     * logout event arrives.
     */
    private var mAbsLoginEventService: AbsLoginEventService? = null
    companion object {
        const val TAG: String = "MultiTerminalLogoutPresenter"
    }

    /**
     * Registration happens as soon as the presenter is built, before any call from the view.
     */
    init {
        val service = PluginManager.service(
            IThingDevicePlugin::class.java
        )
        service?.let {
            mqttInstance = it.mqttChannelInstance
            mqttInstance?.apply {
                registerMqttRetainChannelListener(this@MultiTerminalLogoutPresenter)
            }
        }
        registerLogoutListener();
    }

    private fun registerLogoutListener() {
        mAbsLoginEventService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsLoginEventService>(
                AbsLoginEventService::class.java.name
            )

        mAbsLoginEventService?.registerLoginEventCallbacks(this)
    }

    /**
     * Reads the request values from the activity's intent extras, may swap them for cached values,
     * and hands them to UserProxy; the continuation resumes with null when there are no extras, on
     * error, or when the call chain yields null.
     */
    override suspend fun getLogoutDeviceVerifyToken(): MultiTerminalBean? {
        return suspendCancellableCoroutine { continuation ->
            val bundle = activity.intent.extras
            if (bundle == null) {
                continuation.resume(null, null)
                return@suspendCancellableCoroutine
            }
            // Missing string extras become empty strings, so the request is never sent with nulls.
            var token = bundle.getString("authCode")?:""
            bundle.getInt("viewType")
            // Uses the email as the account, and falls back to the phone number taken from the
            // mobile field when the email is empty.
            var account: String = user?.email ?: ""
            if (account.isNullOrEmpty()) {
                account = CommonUtil.getPhoneNumberFormMobile(user?.mobile)?:""
            }
            var code = bundle.getString("countryCode")?:""
            var pwd = bundle.getString("password")?:""
            var verificationToken =
                bundle.getString("token")?:""
            var businessValidateType = bundle.getInt("verifyType")
            val isTimeOut =
                bundle.getBoolean("expire")
            // 当token过期 则缓存对应参数
            if (isExpired(MultiTerminalDataManager.expireTime)) {
                // Values are cached only while an account is known, so an empty account never
                // overwrites an earlier cache.
                if (account.isNotEmpty()) {
                    ThingSecurityPreferenceGlobalUtil.set("authCode", token)
                    ThingSecurityPreferenceGlobalUtil.set("account", account)
                    ThingSecurityPreferenceGlobalUtil.set("countryCode", code)
                    ThingSecurityPreferenceGlobalUtil.set("password", pwd)
                    ThingSecurityPreferenceGlobalUtil.set("token", verificationToken)
                    ThingSecurityPreferenceGlobalUtil.set("verifyType", businessValidateType)
                }
            }
            // 如果过期 则使用缓存的数据
            if (isTimeOut) {
                // When the intent marks the request as expired, all six values are taken from the
                // cache, the account included.
                token = ThingSecurityPreferenceGlobalUtil.getString("authCode")
                account = ThingSecurityPreferenceGlobalUtil.getString("account")
                code = ThingSecurityPreferenceGlobalUtil.getString("countryCode")
                pwd = ThingSecurityPreferenceGlobalUtil.getString("password")
                verificationToken = ThingSecurityPreferenceGlobalUtil.getString("token")
                businessValidateType = ThingSecurityPreferenceGlobalUtil.getInt("verifyType")
            }
            // The email is checked first, so a user with both email and mobile gets 2; mobile only
            // gives 1; neither gives 0.
            var accountType: Int = when {
                !user?.email.isNullOrEmpty() -> {
                    2
                }
                !user?.mobile.isNullOrEmpty() -> {
                    1
                }
                else -> {
                    0
                }
            }

            // A cached or passed empty password makes this false, which the request receives as
            // its own flag.
            val isPasswordExit = pwd.isNotEmpty()
            UserProxy.getUserInstance()?.getLogoutDeviceVerifyToken(
                code,
                account,
                pwd,
                token,
                verificationToken,
                isPasswordExit,
                accountType,
                businessValidateType,
                object : IUserBusinessCallback<MultiTerminalBean> {
                    // The error tip is shown here, so callers get null and need not show their own
                    // message.
                    override fun onError(code: String?, error: String?) {
                        NetworkErrorHandler.showErrorTip(activity, code, error)
                        continuation.resume(null, null)
                    }

                    override fun onSuccess(result: MultiTerminalBean?) {
                        continuation.resume(result, null)
                    }
                },

                ) ?: continuation.resume(null, null)
        }
    }

    /**
     * True selects the mobile number and false selects the email; either is null when the user is
     * missing.
     */
    override fun getUserAccount(mobileType: Boolean): String? {
        return if (mobileType) {
            user?.mobile
        } else
            user?.email
    }

    /**
     * Same callback-to-coroutine pattern as getLogoutDeviceVerifyToken, with no intent input.
     */
    override suspend fun getUserLoginMultiTerminal(): UserLoginMultiterminalVO? {
        return suspendCancellableCoroutine { continuation ->
            UserProxy.getUserInstance()?.getUserLoginMultiTerminal(object : IUserBusinessCallback<UserLoginMultiterminalVO> {
                override fun onError(code: String?, error: String?) {
                    NetworkErrorHandler.showErrorTip(activity, code, error)
                    continuation.resume(null, null)
                }

                override fun onSuccess(result: UserLoginMultiterminalVO?) {
                    continuation.resume(result, null)
                }
            }) ?: continuation.resume(null, null)
        }
    }

    /**
     * Unregisters only the MQTT listener; the login-event callback stays registered.
     */
    override fun onDestroy() {
        mqttInstance?.unRegisterMqttRetainChannelListener(this);
    }

    override fun onMessageReceived(messageBean: MqttMessageBean?) {
        if (null == messageBean){
            return
        }
        val protocol = messageBean.protocol
        // Only protocol 66 messages are handled, and all others are ignored.
        if (protocol == 66) {
            val json = messageBean.data
            val dataJson = json?.getJSONObject("data")
            if (dataJson != null) {
                L.d(TAG, "/data/$dataJson")
                val exceptDeviceId = dataJson.getString("exceptDeviceId")
                localDeviceID = PhoneUtil.getDeviceID(activity)
                val from = dataJson.getString("from")
                // The server sends the excepted device as a Base64 MD5 of its ID, so the local ID
                // is hashed the same way before comparing.
                val localMD5DeviceId = MD5Util.md5AsBase64(localDeviceID)
                // Logs out unless from is denyLoginWithMultipleDevice or accountChange with a
                // matching ID, or from is multiLoginOut with a different ID. Example:
                // multiLoginOut with a matching ID passes both clauses and logs out, and any other
                // from value, or a null one, always logs out.
                if ((from == null || (from != "denyLoginWithMultipleDevice" && from != "accountChange") || exceptDeviceId != localMD5DeviceId) &&
                    (from == null || from != "multiLoginOut" || exceptDeviceId == localMD5DeviceId)
                ) {
                    L.d(TAG, "localDeviceID/$localDeviceID/exceptDeviceId/$exceptDeviceId")
                    // Cached multi-terminal data is cleared before the logout service runs, so it
                    // is gone even if no logout service is found.
                    MultiTerminalDataManager.clearData()

                    (MicroContext.findServiceByInterface(AbsLogoutService::class.java.name) as AbsLogoutService?)?.logout(activity)
                }
            }
        }
    }

    /**
     * Any logout reported by the login event service also clears the cached multi-terminal data.
     */
    override fun onLogout() {
        MultiTerminalDataManager.clearData()
    }
    /**
     * Required by the callback interface; a login needs no action here.
     */
    override fun onLogin() {


    }
}
