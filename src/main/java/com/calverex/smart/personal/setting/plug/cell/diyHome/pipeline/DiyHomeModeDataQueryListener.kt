package com.calverex.smart.personal.setting.plug.cell.diyHome.pipeline

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.core.bean.DiyHomeDataBean
import com.calverex.smart.personal.setting.plug.cell.diyHome.utils.DiyUtils

/**
 * DIY Home Mode Data Query Result Handler.
 * This component handles the API response for DIY home mode data queries and
 * manages caching and logging.
 */
class DiyHomeModeDataQueryListener : Business.ResultListener<DiyHomeDataBean> {

    /**
     * Handles API failure callback
     */
    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: DiyHomeDataBean?,
        apiName: String?
    ) {
        // Failure is only logged; updateCache is not called, so earlier cached data stays.
        L.i("DiyHomeModeEvent", "DiyHomeModeEvent onFailure=" + bizResponse?.errorMsg)
    }

    /**
     * Handles API success callback and updates cache with response data
     */
    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: DiyHomeDataBean?,
        apiName: String?
    ) {
        L.i("DiyHomeModeEvent", "DiyHomeModeEvent onSuccess=" + bizResult?.toString())
        // Only caches the response; no UI model is built or delivered here.
        DiyUtils.updateCache(bizResult)
    }
}
