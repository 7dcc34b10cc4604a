/*
 * Declares the personal center's cloud requests. Most take a nullable listener and return nothing.
 * getOnlineCustomerUrl instead returns its answer directly. The listener types of the
 * third-integration, intelligence, curated-intelligence and config requests match the adapters in
 * PersonalCenterListeners.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.IntelResult
import com.calverex.smart.personal.core.bean.OnlineCustomerBean
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean

/** The personal center's cloud requests. */
interface IPersonalCenterCore {
    fun requestThirdIntegration(listener: Business.ResultListener<List<ThirdIntegrationBean>?>?)
    /**
     * Unlike requestThirdIntegration, this request and the two like it below are scoped by a home
     * id.
     */
    fun requestIntelligenceBusiness(homeId: Long, listener: Business.ResultListener<List<ThirdIntegrationBean>?>?)
    fun requestCuratedIntelligenceBusiness(homeId: Long, listener: Business.ResultListener<IntelResult?>?)
    fun requestMessageHelpCenterNew(listener: Business.ResultListener<Int?>?)
    fun requestMessageUserNew(listener: Business.ResultListener<Boolean?>?)
    fun fetchPersonalConfigFromCloud(homeId: Long, listener: Business.ResultListener<String?>?)
    fun isExportData(listener: Business.ResultListener<Boolean>?)
    fun onDestroy()
    /**
     * This is the only member here that returns a value rather than reporting through a listener.
     */
    fun getOnlineCustomerUrl(tenantCode: String?): String?
    fun requestOnlineCustomerSwitch(listener: Business.ResultListener<OnlineCustomerBean?>?)
    fun requestOnlineCustomerRedPoint(tenantCode: String?, listener: Business.ResultListener<Int?>?)
}
