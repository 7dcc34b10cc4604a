/*
 * Fronts one-click phone-number login through two separately looked-up services. A login API from
 * the login API group handles the server-side support check and the login itself. An SSO service
 * handles network type, token retrieval and auth-screen settings. Either service may be absent:
 * API calls then report the missing API to the callback, while SSO calls do nothing or return
 * null. isSupportCmccLogin combines the SSO service, the region, pack config flags and app
 * credentials into one gate, and onDestroy releases both services.
 */
package com.calverex.smart.login.core.impl

import android.app.Application
import android.text.TextUtils
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.cmccsso.api.AbsCmccSsoService
import com.calverex.smart.cmccsso.api.CmccGetTokenListener
import com.calverex.smart.cmccsso.bean.AuthThemeConfig
import com.calverex.smart.cmccsso.bean.NetworkTypeBean
import com.calverex.smart.login.core.api.IThingCmccLogin
import com.calverex.smart.login.plug.sdk.R
import com.calverex.smart.login.skt.api.IThingCmccLoginApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.CmccLoginRequestEntity
import com.calverex.smart.login.skt.api.service.ISktLoginApiService
import com.calverex.smart.login.skt.api.service.IThingLoginApiGroup
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum

internal class ThingCmccLoginImpl : IThingCmccLogin {

    private val cmccApi: IThingCmccLoginApi?

    private val cmccService: AbsCmccSsoService?
    private val application: Application

    init {
        cmccApi = (MicroContext.findServiceByInterface<ISktLoginApiService>(ISktLoginApiService::class.java.name) as? IThingLoginApiGroup)?.newCmccApi()
        // Looked up directly by class name, independently of cmccApi, so either one can be present
        // while the other is null.
        cmccService = MicroContext.findServiceByInterface(AbsCmccSsoService::class.java.name)
        application = ThingSdk.getApplication()
    }

    override fun checkSupportCmccLogin(callback: ILoginSdkCallback<Boolean?>?) {
        cmccApi?.checkSupportCmccLogin(callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun cmccLogin(
        cmccLoginRequestEntity: CmccLoginRequestEntity,
        callback: ILoginSdkCallback<User?>?
    ) {
        cmccApi?.cmccLogin(cmccLoginRequestEntity, callback) ?: run {
            callback?.let { SdkHelpers.notifyApiMissing(it) }
        }
    }

    override fun getNetworkType(): NetworkTypeBean? {
        return cmccService?.getNetworkType(application)
    }

    override fun getToken(cmccGetTokenListener: CmccGetTokenListener) {
        // Each credential prefers the pack config value and falls back to ThirdPartyTool's value
        // for the same key. Without an SSO service the listener is never called.
        val appKey = PackConfig.getString("simAppKey", ThirdPartyTool.getString("simAppKey"))
        val appSecret = PackConfig.getString("simAppSecret", ThirdPartyTool.getString("simAppSecret"))
        cmccService?.getToken(appKey, appSecret, cmccGetTokenListener)
    }

    /**
     * Cheap checks come first: a missing SSO service or the international region returns false
     * before any config is read.
     */
    override fun isSupportCmccLogin(): Boolean {
        if (cmccService == null) {
            return false
        }

        if (ThingRegionEnum.INTERNATION == ThingAppConfig.getRegionType()) {
            return false
        }

        // Both flags default to the bundled boolean resources when pack config has no entry. All
        // four conditions must hold; for example, support and enable both true with an empty
        // simAppSecret still gives false.
        val support = PackConfig.getBoolean("is_phone_number_one_click_login_support", application.resources.getBoolean(R.bool.is_phone_number_one_click_login_support))
        val enable = PackConfig.getBoolean("is_phone_number_one_click_login_enable", application.resources.getBoolean(R.bool.is_phone_number_one_click_login_enable))
        val simAppKey = PackConfig.getString("simAppKey", ThirdPartyTool.getString("simAppKey"))
        val simAppSecret = PackConfig.getString("simAppSecret", ThirdPartyTool.getString("simAppSecret"))
        return support && enable && !TextUtils.isEmpty(simAppKey) && !TextUtils.isEmpty(simAppSecret)
    }

    override fun onDestroy() {
        cmccApi?.onDestroy()
        cmccService?.onDestroy()
    }

    override fun quitAuthActivity() {
        cmccService?.quitAuthActivity()
    }

    override fun setAuthThemeConfig(builder: AuthThemeConfig.Builder) {
        cmccService?.setAuthThemeConfig(builder)
    }

    override fun setOverTime(overtime: Long) {
        cmccService?.setOverTime(overtime)
    }

}
