/*
 * Relays the cloud result of removing a device from a BLE group to the caller's optional callback,
 * first logging the outcome, code and message with the device id under the group's log tag.
 */
package com.calverex.sdk.device.group

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

class RemoveDeviceCloudCallback(
    private val group: ThingBleGroup,
    private val devId: String?,
    private val callback: IResultCallback?
) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e(group.logTag, "[removeDevice] onError devId:$devId, code:$code, error:$error")
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.i(group.logTag, "[removeDevice] onSuccess devId:$devId")
        callback?.onSuccess()
    }
}
