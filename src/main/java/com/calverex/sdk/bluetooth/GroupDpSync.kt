/*
 * Sends a group's data point values, given as the dps text, to the cloud API
 * thing.m.group.dp.report under the user's session, and turns the network result into an
 * IResultCallback call.
 */
package com.calverex.sdk.bluetooth

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IResultCallback

/** A group's values reported over BLE go on to the cloud, which tells the group's listeners. */
class GroupDpSync : Business() {
    fun syncDps(groupId: Long, dps: String, callback: IResultCallback) {
        val params = ApiParams("thing.m.group.dp.report", "1.0")
        params.putPostData("groupId", groupId)
        params.putPostData("dps", dps)
        params.setSessionRequire(true)
        asyncRequest(params, Boolean::class.javaObjectType, object : ResultListener<Boolean> {
            // A missing response gives the callback a null code and a null message.
            override fun onFailure(response: BusinessResponse?, result: Boolean?, apiName: String?) =
                callback.onError(response?.errorCode, response?.errorMsg)

            // Any success response counts; its Boolean result is not read.
            override fun onSuccess(response: BusinessResponse?, result: Boolean?, apiName: String?) = callback.onSuccess()
        })
    }
}
