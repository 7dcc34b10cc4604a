/*
 * Implements IPersonalAccountCore by passing each call to one of two request providers that the
 * instance holds. Time-zone requests go to the time-zone provider and all other calls go to the
 * personal provider. Most listeners are passed on unchanged. The MFA call wraps its listener, and
 * the two list calls cast theirs. After onDestroy the instance should not be used again.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.bean.CloudProjectBean
import com.calverex.smart.personal.core.bean.HomeAssistantBean
import com.calverex.smart.personal.core.bean.ThirdBindInfo
import com.calverex.smart.personal.core.bean.TimezoneBean

/** Each instance owns its PersonalBusiness and TimezoneBusiness, which onDestroy releases. */
internal class PersonalAccountCoreImpl : IPersonalAccountCore {

    private val business = PersonalBusinessProvider()

    private val timezoneBusiness = TimezoneBusinessProvider()

    override fun requestTimeZone(listener: Business.ResultListener<ArrayList<TimezoneBean>>?) {
        timezoneBusiness.getTimezoneList(listener)
    }

    /** The cloud takes MFA on as 1 and off as 0; on success the cached user's setting follows. */
    override fun mfaUserSetting(open: Boolean, listener: Business.ResultListener<Boolean>?) {
        // true maps to 1 and false to 0, so turning MFA off sends 0; the wrapping listener gets
        // that same number along with the caller's listener.
        val value = if (open) 1 else 0
        business.mfaUserSetting(value, MfaUserSettingListener(listener, value))
    }

    /**
     * The interface accepts a listener for any list, but the provider wants
     * ArrayList<CloudProjectBean>. The cast is unchecked, so callers must pass a listener that
     * expects CloudProjectBean items.
     */
    @Suppress("UNCHECKED_CAST")
    override fun requestCloudProjectList(listener: Business.ResultListener<out List<*>>?) {
        business.requestCloudProjectList(listener as Business.ResultListener<ArrayList<CloudProjectBean>>?)
    }

    override fun unbindCloudProject(cappId: String?, listener: Business.ResultListener<Boolean>?) {
        business.unbindCloudProject(cappId, listener)
    }

    /**
     * Same narrowing as the cloud-project list: the listener must take ArrayList<ThirdBindInfo>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getThirdBindInfo(types: String?, listener: Business.ResultListener<out List<ThirdBindInfo>>?) {
        business.getUserBindInfo(types, listener as Business.ResultListener<ArrayList<ThirdBindInfo>>?)
    }

    override fun unbindThirdPartyPlatform(type: String?, listener: Business.ResultListener<Boolean>?) {
        business.unbindThirdPartyPlatform(type, listener)
    }

    override fun getHomeAssistantInfo(listener: Business.ResultListener<HomeAssistantBean>?) {
        business.getHomeAssistantInfo(listener)
    }

    override fun cancelHomeAssistantInfo(listener: Business.ResultListener<Int>?) {
        business.cancelHomeAssistantInfo(listener)
    }

    override fun onDestroy() {
        business.onDestroy()
        timezoneBusiness.onDestroy()
    }
}
