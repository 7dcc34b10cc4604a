/*
 * Implements IDiyHomeModeCore by forwarding each call and its listener to one DiyHomeModeBusiness.
 * The business is created on the first call and reused after that. Results come back only through
 * the listeners.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.api.IDiyHomeModeCore
import com.calverex.smart.personal.core.bean.DiyHomeDataBean
import com.calverex.smart.personal.core.bean.DiyHomeVasOrder
import com.calverex.smart.personal.core.business.DiyHomeModeBusiness

internal class DiyHomeModeCoreImpl : IDiyHomeModeCore {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still share a single
     * business instance.
     */
    private val business by lazy { DiyHomeModeBusiness() }

    override fun experienceDeviceOrder(listener: Business.ResultListener<DiyHomeVasOrder>) {
        business.experienceDeviceOrder(listener)
    }

    override fun queryDiyHomeModeData(listener: Business.ResultListener<DiyHomeDataBean>) {
        business.queryDiyHomeModeData(listener)
    }

    /**
     * The maps are passed on unchanged.
     */
    override fun saveDiyHomeModeData(
        diyHomeData: List<Map<String, String>>,
        listener: Business.ResultListener<Boolean>
    ) {
        business.saveDiyHomeModeData(diyHomeData, listener)
    }
}
