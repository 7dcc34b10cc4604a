/*
 * Implements IPersonalCenterCore on top of one PersonalBusiness per instance. Most requests pass
 * the caller's listener straight through. The third-party integration, intelligence, curated
 * intelligence and personal config requests first wrap it in a matching listener class.
 * getOnlineCustomerUrl is the one synchronous method: it reads a cached domain and appends query
 * parameters. onDestroy passes the teardown on to the business.
 */
package com.calverex.smart.personal.core

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.api.MicroContext
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.personal.core.api.IPersonalCenterCore
import com.calverex.smart.personal.core.bean.IntelResult
import com.calverex.smart.personal.core.bean.OnlineCustomerBean
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean
import java.net.URLEncoder

class PersonalCenterCoreImpl : IPersonalCenterCore {

    /**
     * Each instance owns its own business, and onDestroy releases it.
     */
    private val business = PersonalBusiness()

    override fun requestThirdIntegration(listener: Business.ResultListener<List<ThirdIntegrationBean>?>?) {
        business.requestThirdIntegration(ThirdIntegrationListener(listener))
    }

    override fun requestIntelligenceBusiness(
        homeId: Long,
        listener: Business.ResultListener<List<ThirdIntegrationBean>?>?
    ) {
        business.requestIntelligenceBusiness(homeId, IntelligenceListener(listener))
    }

    override fun requestCuratedIntelligenceBusiness(
        homeId: Long,
        listener: Business.ResultListener<IntelResult?>?
    ) {
        // The curated request also sends the kit version from PersonalUtil, together with the home
        // id.
        business.loadCardList(homeId, PersonalUtil.getKitVersion(), CuratedIntelligenceListener(listener))
    }

    override fun requestMessageHelpCenterNew(listener: Business.ResultListener<Int?>?) {
        business.requestFeedbackNew(listener)
    }

    override fun requestMessageUserNew(listener: Business.ResultListener<Boolean?>?) {
        business.requestMessageUserNew(listener)
    }

    override fun fetchPersonalConfigFromCloud(homeId: Long, listener: Business.ResultListener<String?>?) {
        business.fetchPersonalConfigFromCloud(homeId, PersonalConfigListener(listener))
    }

    override fun isExportData(listener: Business.ResultListener<Boolean>?) {
        business.isExportData(listener)
    }

    override fun onDestroy() {
        business.onDestroy()
    }

    /**
     * Returns null when the plugin, the user instance or the cached domain for biz code
     * online_customer and key home is missing or empty. Only appName is URL-encoded as UTF-8;
     * tenantCode is appended as it is, and a null becomes the text "null". Example: domain D,
     * tenant t1 and app name "My App" give D?access=APP_MINE&tenantCode=t1&appName=My+App.
     */
    override fun getOnlineCustomerUrl(tenantCode: String?): String? {
        val thingPlugin = PluginManager.service(
            IThingUserPlugin::class.java
        )
        val instance = thingPlugin?.userInstance
        var url = instance?.queryDomainByBizCodeAndKeyFromCache("online_customer", "home")
        if (url.isNullOrEmpty()) return null
        url += ("?access="
                + ACCESS_CODE
                + "&tenantCode="
                + tenantCode
                + "&appName="
                + URLEncoder.encode(
            MicroContext.getApplication().getString(R.string.app_name),
            Charsets.UTF_8.name()
        ))
        return url
    }

    override fun requestOnlineCustomerSwitch(listener: Business.ResultListener<OnlineCustomerBean?>?) {
        // Sends the same access code that getOnlineCustomerUrl puts in its URL.
        business.requestPersonalOnlineCustomerSwitch(ACCESS_CODE, listener)
    }

    override fun requestOnlineCustomerRedPoint(
        tenantCode: String?,
        listener: Business.ResultListener<Int?>?
    ) {
        business.requestOnlineCustomerRedPoint(tenantCode, listener)
    }

    companion object {
        /**
         * Shared by the customer URL and the online customer switch request.
         */
        private const val ACCESS_CODE = "APP_MINE"
    }
}
