/*
 * Shared failure path for BLE sends. It drops the device's pending callback from the given map
 * under the given mutex, picks one of two codes, logs the code with its resolved message, and
 * reports it to the caller.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.sdk.device.ErrorMessageResolver
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback

import kotlinx.coroutines.sync.Mutex

/**
 * Asynchronously handle BLE errors and remove callbacks.
 */
public suspend fun <V> handleBleErrorAsync(
    callbackMap: MutableMap<String, V>,
    callbackMapMutex: Mutex,
    deviceId: String,
    isTimeout: Boolean,
    errorType: String,
    errorCode: String,
    resultCallback: IThingResultCallback<*>
) {
    // The entry is removed before onError, so the map no longer holds this device's callback when
    // the caller is notified.
    FileTransfer.removeCallback(callbackMap, callbackMapMutex, deviceId)
    // For example, deleteDeviceFileSend passes errorType "16012" and errorCode "16006", so a
    // timeout reports "16012" and any other failure reports "16006".
    val code = if (isTimeout) errorType else errorCode
    L.e("ThingFileTransfer", "Handling BLE error for device $deviceId: errorCode=$code, errorMessage=${ErrorMessageResolver().getErrorMessage(code)}")
    resultCallback.onError(code, ErrorMessageResolver().getErrorMessage(code))
}
