/*
 * Adapts the network Business result listener to IThingResultCallback for mesh creation. On
 * failure, the response's error code and message are passed to the caller. On success, the bean is
 * stored in BleMeshManager before the caller is told, so the caller already sees the updated
 * state.
 */
package com.calverex.sdk.ble.core.blemesh

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.BleMeshBean

class CreateBleMeshCallback(val callback: IThingResultCallback<BleMeshBean>?) :
    Business.ResultListener<BleMeshBean> {
    override fun onFailure(bizResponse: BusinessResponse?, bean: BleMeshBean?, error: String?) {
        L.i(
            "BleMeshManager",
            "createBleMesh, errorCode:${bizResponse?.errorCode},errorMsg:${bizResponse?.errorMsg}"
        )
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bean: BleMeshBean?, error: String?) {
        // A null bean is wrapped as listOf(null), which sets BleMeshManager.bleMeshBean to null.
        BleMeshManager.updateBleMeshBean(listOf(bean), true)
        callback?.onSuccess(bean)
    }
}
