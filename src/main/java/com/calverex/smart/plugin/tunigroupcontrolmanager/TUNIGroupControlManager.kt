package com.calverex.smart.plugin.tunigroupcontrolmanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tunigroupcontrolmanager.business.TUNIGroupControlBusiness

/**
 * A mini app's group control (module TUNIGroupControlManager): a group's data-point count by
 * code, and the device properties that the group panels keep in the cloud (TUNIGroupControlBusiness).
 */
class TUNIGroupControlManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    class GroupControlParams {
        var groupId: Long = 0
        var dpCode: String? = null
        var bizType: Int = 0
        var devId: String? = null
        var dpValues: String? = null
    }

    private val business = TUNIGroupControlBusiness()

    private fun <T> answer(success: ITUNIChannelCallback<ThingPluginResult<T>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        object : Business.ResultListener<T> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) =
                TUNIResultUtil.error(fail, TUNIPluginError.NETWORK_REQUEST_ERROR.code, bizResponse?.errorMsg)

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) = TUNIResultUtil.success(success, bizResult)
        }

    fun getGroupDpCountByDpCode(params: GroupControlParams, success: ITUNIChannelCallback<ThingPluginResult<Int>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        business.getGroupDpCountByDpCode(params.groupId, params.dpCode, answer(success, fail))

    fun saveDeviceProperty(params: GroupControlParams, success: ITUNIChannelCallback<ThingPluginResult<Boolean>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        business.saveDeviceProperty(params.bizType, params.devId, params.dpCode, params.dpValues, answer(success, fail))

    fun getDeviceProperty(params: GroupControlParams, success: ITUNIChannelCallback<ThingPluginResult<Map<*, *>>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        business.getDeviceProperty(params.bizType, params.devId, answer(success, fail))

    override fun onContainerDestroy() = business.onDestroy()
}
