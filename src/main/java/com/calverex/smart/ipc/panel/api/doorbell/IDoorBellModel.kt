/*
 * Declares the doorbell model contract: load the device bean with its online state, and answer or
 * refuse a call, each with optional success and failure callbacks.
 */
package com.calverex.smart.ipc.panel.api.doorbell

import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel
import com.calverex.smart.sdk.bean.DeviceBean

interface IDoorBellModel : IBaseModel {

    fun initDeviceBean(callback: (devBean: DeviceBean, isOnline: Boolean) -> Unit)

    fun answer(success: (() -> Unit)? = null, fail: ((errorCode: String? , errorMessage: String?) -> Unit)?= null)

    fun refuse(success: (() -> Unit)? = null, fail: ((errorCode: String? ,  errorMessage: String?)-> Unit)?= null)
}
