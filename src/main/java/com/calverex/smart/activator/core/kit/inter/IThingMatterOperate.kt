/*
 * Declares the Matter pairing operations the pages call. checkMatterCodeInvalid returns a
 * SetupPayload for a code string, or null. connectDevice starts from a ConnectDeviceBuilder.
 * searchAvailableWiFiList reports networks for a ConnectResult through its callback.
 */
package com.calverex.smart.activator.core.kit.inter

import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder
import com.calverex.smart.sdk.bean.ConnectResult

/** Matter pairing for the pages (ThingActivatorCoreKit.getMatterOperateManager). */
interface IThingMatterOperate {
    fun checkMatterCodeInvalid(str: String): SetupPayload?

    fun connectDevice(builder: ConnectDeviceBuilder)

    fun cancelActivator()

    fun continueCommissioningAfterAttestationFailure(deviceId: Long, stage: Long, isConfig: Boolean)

    fun isSupportMatter(): Boolean

    fun searchAvailableWiFiList(connectResult: ConnectResult, callback: IThingMatterAvailableWiFiListCallback)
}
