/*
 * Supplies the addresses of the privacy, service, third-party SDK and child privacy agreement
 * pages, plus the privacy text to show, for the login flow. requestAgreementUrl fetches the
 * addresses through the agreement api taken from ISktLoginApiService and stores each non-empty one
 * before passing the result on. Each address getter reads PreferencesUtil first, then
 * ThingSecurityPreferenceGlobalUtil, then falls back to addresses built from the support url.
 * Which privacy text is shown, and whether agreements are supported, depend on PackConfig flags
 * that use bundled resource values as defaults.
 */
package com.calverex.smart.login.core.impl

import android.app.Application
import android.text.TextUtils
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.framework.util.AppUtils
import com.calverex.smart.login.core.api.IThingAgreement
import com.calverex.smart.login.plug.sdk.R
import com.calverex.smart.login.skt.api.IThingAgreementApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AgreementEntity
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.smart.login.skt.api.service.ISktLoginApiService
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

class ThingAgreementImpl :
    IThingAgreement {

    /**
     * Null when no ISktLoginApiService is registered; requestAgreementUrl then hands the callback
     * to SdkHelpers.notifyApiUnavailable instead of making a request.
     */
    private val api:IThingAgreementApi?

    private val application:Application

    /**
     * Keys used both when saving fetched addresses and when the getters read them back, so the two
     * sides must keep using the same constants.
     */
    companion object{
        const val SP_SERVICE_KEY="common_config_serviceagreement"
        const val SP_PRIVACY_KEY="common_config_privacy"
        const val SP_THIRD_SDK_KEY="common_config_third_sdk"
        const val SP_CHILDREN_PRIVACY_KEY="common_config_children_privacy"
    }

    init {
        val loginApiGroup =
            MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name)
        api=loginApiGroup?.newAgreementApi()
        application=ThingSdk.getApplication()
    }

    /**
     * Empty fields are skipped, so an address saved earlier is kept rather than cleared. Privacy
     * and service addresses go to both stores; third-party SDK and child privacy addresses go only
     * to the security store, so their getters find them at the second lookup.
     */
    private fun savePrivacyResult(result:AgreementEntity){
        val privacyUrl=result.privacyUrl
        val serviceUrl=result.serviceUrl
        val thirdSdkUrl=result.thirdSdkUrl
        val childPrivacyUrl=result.childPrivacyUrl

        if (!TextUtils.isEmpty(privacyUrl)){
            PreferencesUtil.set(SP_PRIVACY_KEY, privacyUrl)
            ThingSecurityPreferenceGlobalUtil.set(SP_PRIVACY_KEY, privacyUrl)
        }

        if (!TextUtils.isEmpty(serviceUrl)){
            PreferencesUtil.set(SP_SERVICE_KEY, serviceUrl)
            ThingSecurityPreferenceGlobalUtil.set(SP_SERVICE_KEY, serviceUrl)
        }

        if (!TextUtils.isEmpty(thirdSdkUrl)){
            ThingSecurityPreferenceGlobalUtil.set(SP_THIRD_SDK_KEY, thirdSdkUrl)
        }

        if (!TextUtils.isEmpty(childPrivacyUrl)){
            ThingSecurityPreferenceGlobalUtil.set(SP_CHILDREN_PRIVACY_KEY, childPrivacyUrl)
        }
    }

    /**
     * Fallback agreement urls built from the support url
     */
    private val staticAgreementUrl by lazy {
        // Evaluated once, on the first getter that finds both stores empty, so the version and
        // language in these addresses are the ones current at that moment. Each address has the
        // form "<support>/apps/privacy?packageName=<pkg>&version=<ver>&lang=<lang>&os=android",
        // with the path changed for each agreement.
        var H5_URL = ThingSmartNetWork.getSupportUrl()
        if (TextUtils.isEmpty(H5_URL)) {
            // Used when the network layer has no support url, so a base address is still
            // available.
            H5_URL = application.getString(R.string.thing_splash_user_privacy_url)
        }
        val urlFormat = "%s?packageName=%s&version=%s&lang=%s&os=%s"
        val appVersionName = AppUtils.getAppVersionName()
        val packageName = application.packageName
        val lang = ThingUtil.getLang(application)
        val os = "android"
        AgreementEntity(String.format(urlFormat, "$H5_URL/apps/privacy", packageName, appVersionName, lang, os),
            String.format(urlFormat, "$H5_URL/apps/service", packageName, appVersionName, lang, os),
            String.format(urlFormat, "$H5_URL/apps/thirdSdk", packageName, appVersionName, lang, os),
            String.format(urlFormat, "$H5_URL/apps/childPrivacy", packageName, appVersionName, lang, os)
        )
    }

    /**
     * The PackConfig value wins; the bundled boolean resource applies only as its default.
     */
    override val isSupportAgreement: Boolean
        get() = PackConfig.getBoolean(
            "user_privacy_checkbox_enable",
            application.resources.getBoolean(R.bool.user_privacy_checkbox_enable)
        )

    override fun onDestroy() {
        api?.onDestroy()
    }

    /**
     * The result is saved before callback.onSuccess, so getters called from inside that callback
     * already return the new addresses. A null result is not saved but is still passed on.
     */
    override fun requestAgreementUrl(callback: ILoginSdkCallback<AgreementEntity>?) {
        if (api!=null){
            api.requestAgreementUrl(object : ILoginSdkCallback<AgreementEntity>{
                override fun onFailure(entity: ThingLoginSdkException) {
                    callback?.onFailure(entity)
                }

                override fun onSuccess(result: AgreementEntity?) {
                    if (result != null) {
                        savePrivacyResult(result)
                    }
                    callback?.onSuccess(result)
                }
            })
        }else{
            callback?.let { SdkHelpers.notifyApiUnavailable(it) }
        }
    }

    /**
     * Stops at the first non-empty value, so a stored address always takes precedence over the
     * built one.
     */
    override val privacyUrl: String?
        get() {
            var privacyUrl=PreferencesUtil.getString(SP_PRIVACY_KEY)
            if (TextUtils.isEmpty(privacyUrl)){
                privacyUrl=ThingSecurityPreferenceGlobalUtil.getString(SP_PRIVACY_KEY)
            }
            if (TextUtils.isEmpty(privacyUrl)){
                privacyUrl=staticAgreementUrl.privacyUrl
            }
            return privacyUrl
        }

    /**
     * Chooses among four strings by the two flags: third-party SDK only gives _ch, child privacy
     * only gives _cn, both give _full, and neither gives the plain text.
     */
    override val privacyContent: String
        get() {
            return if (isSupportThirdSdk&&!isSupportChildPrivacy) {
                application.getString(R.string.login_privacy_content_ch)
            } else if (!isSupportThirdSdk&&isSupportChildPrivacy) {
                application.getString(R.string.login_privacy_content_cn)
            } else if (isSupportThirdSdk&&isSupportChildPrivacy){
                application.getString(R.string.login_privacy_content_full)
            } else {
                application.getString(R.string.login_privacy_content)
            }
        }

    override val serviceUrl: String?
        get() {
            var serviceUrl=PreferencesUtil.getString(SP_SERVICE_KEY)
            if (TextUtils.isEmpty(serviceUrl)){
                serviceUrl=ThingSecurityPreferenceGlobalUtil.getString(SP_SERVICE_KEY)
            }
            if (TextUtils.isEmpty(serviceUrl)){
                serviceUrl=staticAgreementUrl.serviceUrl
            }
            return serviceUrl
        }


    /**
     * Same three-step lookup as privacyUrl, under the child privacy key.
     */
    override val childPrivacyUrl: String?
        get() {
            var childPrivacyUrl = PreferencesUtil.getString(SP_CHILDREN_PRIVACY_KEY)
            if (TextUtils.isEmpty(childPrivacyUrl)) {
                childPrivacyUrl = ThingSecurityPreferenceGlobalUtil.getString(SP_CHILDREN_PRIVACY_KEY)
            }
            if (TextUtils.isEmpty(childPrivacyUrl)) {
                childPrivacyUrl = staticAgreementUrl.childPrivacyUrl
            }
            return childPrivacyUrl
        }


    /**
     * Same three-step lookup, under the third-party SDK key.
     */
    override val thirdSdkUrl: String?
        get(){
            var thirdSdkUrl = PreferencesUtil.getString(SP_THIRD_SDK_KEY)
            if (TextUtils.isEmpty(thirdSdkUrl)) {
                thirdSdkUrl = ThingSecurityPreferenceGlobalUtil.getString(SP_THIRD_SDK_KEY)
            }
            if (TextUtils.isEmpty(thirdSdkUrl)) {
                thirdSdkUrl = staticAgreementUrl.thirdSdkUrl
            }
            return thirdSdkUrl
        }

    /**
     * Whether to support third party data collection
     */
    override val isSupportThirdSdk: Boolean
        get() = PackConfig.getBoolean(
            "is_third_sdk_enable",
            application.resources.getBoolean(R.bool.is_third_sdk_enable)
        )

    /**
     * Read on every access, so a change in PackConfig shows up without rebuilding this object.
     */
    override val isSupportChildPrivacy: Boolean
        get() = PackConfig.getBoolean(
            "is_child_privacy_enable",
            application.resources.getBoolean(R.bool.is_child_privacy_enable)
        )

}
