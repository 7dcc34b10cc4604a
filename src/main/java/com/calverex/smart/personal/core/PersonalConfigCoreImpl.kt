/*
 * Answers personal-center feature questions for the app, mostly by reading a PackConfig key and
 * falling back to a bundled resource value or to a fixed false. A few answers also depend on the
 * signed-in user: the region code of the user's domain, the phone area code, or an MFA block
 * inside the JSON "setting" extra. Bind switches and avatar mode turn string codes into enums. The
 * parent-authorization check is asynchronous and answers through a callback. The about-us URL is
 * chosen between a configured link and a bundled asset page.
 */
package com.calverex.smart.personal.core

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.core.api.IPersonalConfigCore
import com.calverex.smart.personal.core.business.ParentAuthorizeInfo
import com.calverex.smart.personal.core.business.ParentCertificationBusiness
import com.calverex.smart.personal.core.config.ThirdBindSwitch
import com.calverex.smart.personal.core.config.UserAvatarMode
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.smart.utils.ThingCommonUtil
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum
import java.io.IOException

internal class PersonalConfigCoreImpl : IPersonalConfigCore {

    /**
     * Lazy, so the application is looked up on first use rather than at construction; every
     * resource-backed default below reads through this one instance.
     */
    private val resources: Resources by lazy {
        MicroContext.getApplication().resources
    }

    private fun existFile(context: Context, target: String): Boolean {
        val assetManager = context.assets
        return try {
            assetManager.open(target.replace("file:///android_asset/", "")).close()
            true
        } catch (e: IOException) {
            false
        }
    }

    override fun isShowAboutUs(): Boolean {
        return PackConfig.staticValueBoolean("is_show_about_us", false)
    }

    override fun isOpenHomeDeviceDiscover(): Boolean {
        return PackConfig.getBoolean(
            "is_open_home_device_discover",
            resources.getBoolean(R.bool.is_open_home_device_discover)
        )
    }

    override fun isSupportIfttt(): Boolean {
        return PackConfig.staticValueBoolean("is_ifttt_support", false)
    }

    override fun isSupportThirdSdk(): Boolean {
        return PackConfig.getBoolean(
            "is_third_sdk_enable",
            resources.getBoolean(R.bool.is_third_sdk_enable)
        )
    }

    override fun isSupportScan(): Boolean {
        return PackConfig.getBoolean(
            "is_scan_support",
            resources.getBoolean(R.bool.is_scan_support)
        )
    }

    override fun isSupportGesture(): Boolean {
        return PackConfig.getBoolean(
            "is_gesture_support",
            resources.getBoolean(R.bool.is_gesture_support)
        )
    }

    /**
     * Maps the configured code: "2" gives OPEN, "3" gives CLOSE_AGAIN, and any other value,
     * including an empty one, gives CLOSE. When no "isBindedLine" value is configured, the default
     * comes from the isBindedWechat string resource.
     */
    override fun getLineBindSwitch(): ThirdBindSwitch {
        val switch = PackConfig.getString(
            "isBindedLine",
            MicroContext
                .getApplication()
                .getString(R.string.isBindedWechat)
        )
        if ("2" == switch) {
            return ThirdBindSwitch.OPEN
        } else if ("3" == switch) {
            return ThirdBindSwitch.CLOSE_AGAIN
        }
        return ThirdBindSwitch.CLOSE
    }

    /**
     * Uses the same code mapping as getLineBindSwitch, but reads the "isBindedWechat" key.
     */
    override fun getWechatBindSwitch(): ThirdBindSwitch {
        val switch = PackConfig.getString(
            "isBindedWechat",
            MicroContext
                .getApplication()
                .getString(R.string.isBindedWechat)
        )
        if ("2" == switch) {
            return ThirdBindSwitch.OPEN
        } else if ("3" == switch) {
            return ThirdBindSwitch.CLOSE_AGAIN
        }
        return ThirdBindSwitch.CLOSE
    }

    /**
     * True only when a user is signed in, that user has a domain, and the domain's regionCode is
     * "AY". A missing user or domain yields false.
     */
    private fun isChina(): Boolean {
        val user: User = ThingHomeSdk.getUserInstance().user ?: return false
        val domain = user.domain ?: return false
        return "AY" == domain.regionCode
    }

    /**
     * Needs both the flag and a region other than "AY". With no signed-in user, isChina is false,
     * so the flag alone decides.
     */
    override fun isSupportLineNotify(): Boolean {
        return (PackConfig.getBoolean(
            "isSupportLineNotify",
            resources.getBoolean(R.bool.isSupportLineNotify)
        ) && !isChina())
    }

    /**
     * Returns an empty string when no client id is configured; the callback URL getter below works
     * the same way.
     */
    override fun getLineNotifyClientId(): String {
        return PackConfig.getString("lineNotifyClientID", "")
    }

    override fun getLineNotifyCallbackURL(): String {
        return PackConfig.getString("lineNotifyCallbackURL", "")
    }

    /**
     * "0" gives TAKE_PHOTO, "1" gives DEFAULT_ICON, and any other code gives DISABLE.
     */
    override fun getUserAvatarMode(): UserAvatarMode {
        val modeType = PackConfig.getString(
            "portrait_edit_mode",
            MicroContext
                .getApplication()
                .resources
                .getString(R.string.portrait_edit_mode)
        )
        return if ("0" == modeType) {
            UserAvatarMode.TAKE_PHOTO
        } else if ("1" == modeType) {
            UserAvatarMode.DEFAULT_ICON
        } else {
            UserAvatarMode.DISABLE
        }
    }

    /**
     * Both branches read the same key and resource default. Null is returned whenever the branch's
     * condition fails.
     */
    override fun getCustomerServiceHotline(): String? {
        if (!ThingCommonUtil.isThingCommonApp(MicroContext.getApplication())) {
            /**
             * Not a common app: show the hotline only when the SDK
             * reports a domestic account.
             */
            if (!ThingBaseSdk.isForeignAccount()) {
                return PackConfig.getString(
                    "customer_service_hotline",
                    resources.getString(R.string.customer_service_hotline)
                )
            }
        } else {
            /**
             * Common app: show the hotline only when the user's
             * phone area code is 86.
             */
            val userService = PluginManager.service(IBaseUser::class.java)
            // Uses a safe call, so when no IBaseUser service is registered the comparison is false
            // and the method returns null.
            if ("86" == userService?.phoneCode()) {
                return PackConfig.getString(
                    "customer_service_hotline",
                    resources.getString(R.string.customer_service_hotline)
                )
            }
        }
        return null
    }

    override fun isDataAuthDefaultOpen(): Boolean {
        return PackConfig.getBoolean(
            "privacy_settings_data_analysis_checked",
            resources.getBoolean(R.bool.privacy_settings_data_analysis_checked)
        )
    }

    override fun isMarketPushDefaultOpen(): Boolean {
        return PackConfig.getBoolean(
            "privacy_settings_personalized_push_checked",
            resources.getBoolean(R.bool.privacy_settings_personalized_push_checked)
        )
    }

    /**
     * Yields true when the Tangram service is not registered, when the "LoginSDK:ChangeBindSwitch"
     * path is absent, or when the key is missing, because valueBoolean also defaults to true.
     */
    override fun isSupportChangeBoundAccount(): Boolean {
        val service =
            MicroContext.findServiceByInterface(TangramApiService::class.java.name) as TangramApiService?
        service?.let {
            val path = it.path("LoginSDK:ChangeBindSwitch")
            path?.let { config ->
                return config.valueBoolean("ChangeBindSwitch", true)
            }
        }
        return true
    }

    override fun isSupportHomeManager(): Boolean {
        return PackConfig.staticValueBoolean("is_support_home_manager", false)
    }

    override fun isSupportDeviceList(): Boolean {
        return PackConfig.staticValueBoolean("is_usercenter_show_devicelist", false)
    }

    /**
     * Any region type other than INTERNATION returns true without reading config; only the
     * international region consults the flag and its resource default.
     */
    override fun isSupportRecommendService(): Boolean {
        if (ThingRegionEnum.INTERNATION !== ThingAppConfig.getRegionType()) {
            return true
        }
        return PackConfig.getBoolean(
            "is_recommend_service_support",
            resources.getBoolean(R.bool.is_recommend_service_support)
        )
    }

    override fun isSupportHelpCenter(): Boolean {
        return PackConfig.getBoolean(
            "is_about_menu_faq_need",
            resources.getBoolean(R.bool.is_about_menu_faq_need)
        )
    }

    override fun isSupportOnlineCustomer(): Boolean {
        return PackConfig.getBoolean(
            "is_online_customer_service_support",
            resources.getBoolean(R.bool.is_online_customer_service_support)
        )
    }

    override fun isSupportChildPrivacy(): Boolean {
        return PackConfig.getBoolean(
            "is_child_privacy_enable",
            resources.getBoolean(R.bool.is_child_privacy_enable)
        )
    }

    override fun isShowInformationExport(): Boolean {
        return PackConfig.staticValueBoolean("is_show_person_info_export", false)
    }

    override fun isShowOpenSource(): Boolean {
        return PackConfig.staticValueBoolean("need_open_source", false)
    }

    override fun isShowWithdrawConsent(): Boolean {
        return PackConfig.getBoolean(
            "is_privacy_withdraw_enable",
            resources.getBoolean(R.bool.is_privacy_withdraw_enable)
        )
    }

    /**
     * Read straight from resources, with no PackConfig override.
     */
    override fun getAboutCompanyName(): String? {
        return resources.getString(R.string.company_name)
    }

    /**
     * All three flags must be true. The first two fall back to resources, and the outdoor flag
     * falls back to false.
     */
    override fun isSupportOutdoorOfflineStore(): Boolean {
        val isSupportBuiltinMap = PackConfig.getBoolean(
            "is_support_builtin_map",
            resources.getBoolean(R.bool.is_support_builtin_map)
        )
        val isSupportOutdoorOfflineStore = PackConfig.getBoolean(
            "is_support_outdoor_offline_store",
            resources.getBoolean(R.bool.is_support_outdoor_offline_store)
        )
        val isOutDoorSupport = PackConfig.staticValueBoolean("is_outdoor_support", false)

        return isSupportOutdoorOfflineStore && isSupportBuiltinMap && isOutDoorSupport
    }

    /**
     * Sends the request through a new ParentCertificationBusiness; the callback is invoked from
     * either onFailure or onSuccess.
     */
    override fun isShowParentAuthorize(callback: IResultCallback<Boolean>) {
        ParentCertificationBusiness().checkChildCertification(object :
            Business.ResultListener<ParentAuthorizeInfo> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ParentAuthorizeInfo?, apiName: String?) {
                // A failure reports empty code and message strings rather than passing on the
                // response's details.
                callback.onError("", "")
            }

            // Only authorizeResult 2 yields true; every other status hides parent authorization.
            override fun onSuccess(bizResponse: BusinessResponse?, childCertification: ParentAuthorizeInfo?, apiName: String?) {
                // open child certification
                callback.onSuccess(childCertification?.authorizeResult == 2)
            }
        })
    }

    /**
     * Takes the current user's extras from the aggregation plugin. Only when "passwordSet" is "1"
     * and a "setting" entry exists is the setting parsed as JSON, and then mfa.personOpen must
     * equal 1. Example: setting {"mfa":{"personOpen":1}} yields true. A missing mfa object or
     * personOpen field, a parse error (which is logged), or any missing user, plugin or extras
     * gives false.
     */
    override fun isMfaUserSettingOpen(): Boolean {
        val userService = PluginManager.service(IThingUserAggregationPlugin::class.java)
        userService?.userCoreManager?.user?.let { user ->
            user.extras?.let {
                if (it.containsKey("passwordSet") && "1" == it["passwordSet"].toString() && it.containsKey(
                        "setting"
                    )
                ) {
                    try {
                        val settings = JSON.parseObject(it["setting"].toString())
                        if (settings.getJSONObject("mfa") != null) {
                            val mfa = settings.getJSONObject("mfa")
                            if (mfa.getInteger("personOpen") != null) {
                                // Reached only when personOpen is present, so any integer other
                                // than 1, such as 0 or 2, yields false.
                                return mfa.getInteger("personOpen") == 1
                            }
                        }
                    } catch (e: Exception) {
                        L.e(TAG, e.message)
                    }
                }
            }
        }
        return false
    }

    /**
     * Follows the same path and fallbacks as isMfaUserSettingOpen, but reads mfa.appOpen instead
     * of personOpen.
     */
    override fun isMfaUserSettingSupport(): Boolean {
        val userService = PluginManager.service(IThingUserAggregationPlugin::class.java)
        userService?.userCoreManager?.user?.let { user ->
            user.extras?.let {
                if (it.containsKey("passwordSet") && "1" == it["passwordSet"].toString() && it.containsKey(
                        "setting"
                    )
                ) {
                    try {
                        val settings = JSON.parseObject(it["setting"].toString())
                        if (settings.getJSONObject("mfa") != null) {
                            val mfa = settings.getJSONObject("mfa")
                            if (mfa.getInteger("appOpen") != null) {
                                return mfa.getInteger("appOpen") == 1
                            }
                        }
                    } catch (e: Exception) {
                        L.e(TAG, e.message)
                    }
                }
            }
        }
        return false
    }


    companion object {
        /**
         * Log tag for the parse errors in the two MFA methods.
         */
        private const val TAG = "PersonalAccountCoreImpl"
    }

    /**
     * A Chinese locale uses the zh asset and link key; other locales use the "_en" asset and key.
     * Both fall back to the same custom_manufactory_intro_link resource.
     */
    override fun getAboutUsUrl(): String? {
        val application = MicroContext.getApplication()
        val target: String
        val fileName: String?
        if (ThingUtil.isZh(application)) {
            target = "file:///android_asset/custom_manufactory_intro.html"
            fileName = PackConfig.getString(
                "custom_manufactory_intro_link",
                resources.getString(R.string.custom_manufactory_intro_link)
            )
        } else {
            target = "file:///android_asset/custom_manufactory_intro_en.html"
            fileName = PackConfig.getString(
                "custom_manufactory_intro_link_en",
                resources.getString(R.string.custom_manufactory_intro_link)
            )
        }
        if (!existFile(application, target) && TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (!TextUtils.isEmpty(fileName)) {
            return fileName
        }
        return target
    }
}
