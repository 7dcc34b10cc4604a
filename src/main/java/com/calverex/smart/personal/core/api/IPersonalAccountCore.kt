/*
 * Declares the account requests of the personal center. Each request is asynchronous and reports
 * through a listener that may be null. onDestroy releases what the implementation holds.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.HomeAssistantBean
import com.calverex.smart.personal.core.bean.ThirdBindInfo
import com.calverex.smart.personal.core.bean.TimezoneBean

/** The account's cloud requests: time zones, MFA, cloud projects, third-party and Home Assistant bindings. */
interface IPersonalAccountCore {
    fun requestTimeZone(listener: Business.ResultListener<ArrayList<TimezoneBean>>?)
    /**
     * The shown implementation sends open as 1 and closed as 0.
     */
    fun mfaUserSetting(open: Boolean, listener: Business.ResultListener<Boolean>?)
    /**
     * The element type is left open here, but the shown implementation expects CloudProjectBean
     * items.
     */
    fun requestCloudProjectList(listener: Business.ResultListener<out List<*>>?)
    fun unbindCloudProject(cappId: String?, listener: Business.ResultListener<Boolean>?)
    /**
     * types is passed through to the bind-info request as given.
     */
    fun getThirdBindInfo(types: String?, listener: Business.ResultListener<out List<ThirdBindInfo>>?)
    fun unbindThirdPartyPlatform(type: String?, listener: Business.ResultListener<Boolean>?)
    fun getHomeAssistantInfo(listener: Business.ResultListener<HomeAssistantBean>?)
    fun cancelHomeAssistantInfo(listener: Business.ResultListener<Int>?)
    fun onDestroy()
}
