/*
 * Receives the outcome of one setProxy attempt started by BleMeshControllerManager.resetProxy.
 * Success installs the controller as the active proxy, listens for that device going offline, and
 * schedules the next check. Failure records the device so resetProxy skips it until trySetProxy
 * clears it, clears the active proxy, and schedules a search for another candidate.
 */
package com.calverex.sdk.ble.core.blemesh

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.DeviceBean

class SetProxyCallback(
    val controller: BleMeshController, val bean: DeviceBean, val devId: String
) : IThingResultCallback<Int> {

    override fun onSuccess(result: Int?) {
        L.i(
            "BleMeshControllerManager",
            "[set proxy] set targetBleMeshController success, result:$result"
        )
        // The controller is installed first, and then registerListener attaches the status
        // listener, so an offline event for this device clears it again.
        BleMeshControllerManager.targetBleMeshController = controller
        BleMeshControllerManager.registerListener(bean)

        //设置proxy成功，执行心跳任务
        BleMeshControllerManager.heartBeat(3000L)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        L.i(
            "BleMeshControllerManager",
            "[set proxy] set targetBleMeshController error, errorCode:$errorCode, errorMessage:$errorMessage"
        )
        // An empty devId is not recorded, so that device stays eligible on the next search.
        if (devId.isNotEmpty()) {
            BleMeshControllerManager.failProxyDeviceBean[devId] = bean
        }

        // 清空targetBleMeshController，才能执行代理任务切换
        BleMeshControllerManager.heartBeat(3000L)
        // The heartbeat fires 3 s later, so by then resetProxy sees a null controller and starts a
        // new search.
        BleMeshControllerManager.targetBleMeshController = null
    }
}
