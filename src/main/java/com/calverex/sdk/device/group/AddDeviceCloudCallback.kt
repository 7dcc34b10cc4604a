/*
 * Relays the cloud result of adding a device to a BLE group to the caller's optional callback,
 * first logging the outcome with the device id under the group's log tag.
 */
package com.calverex.sdk.device.group

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

class AddDeviceCloudCallback(
    private val group: ThingBleGroup,
    private val devId: String?,
    private val callback: IResultCallback?
) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e(group.logTag, "[addDevice] onError devId:$devId, code:$code, error:$error")
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.i(group.logTag, "[addDevice] onSuccess devId:$devId")
        callback?.onSuccess()
    }
}
