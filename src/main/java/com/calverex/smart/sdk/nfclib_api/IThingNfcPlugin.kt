/*
 * Declares the NFC plugin's operations. Generating provisioning data, provisioning a device and
 * performing a card action each return a Cancellable and report through a callback; the other
 * calls answer directly. parseNfcIntent turns a tag's Android intent into ParsedNfcData, or throws
 * NfcParseException. Stored card actions and device keys are both looked up by an id together with
 * a card UID.
 */
package com.calverex.smart.sdk.nfclib_api

import android.content.Intent
import com.calverex.smart.sdk.nfclib_api.bean.CardActionData
import com.calverex.smart.sdk.nfclib_api.bean.DeviceKeys
import com.calverex.smart.sdk.nfclib_api.bean.NfcActionState
import com.calverex.smart.sdk.nfclib_api.bean.NfcCardAction
import com.calverex.smart.sdk.nfclib_api.bean.ParsedNfcData
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningInfo
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningState
import com.calverex.smart.sdk.nfclib_api.callback.Cancellable
import com.calverex.smart.sdk.nfclib_api.callback.NfcDataCallback
import com.calverex.smart.sdk.nfclib_api.callback.StateCallback
import com.calverex.smart.sdk.nfclib_api.exception.NfcParseException

/**
 * NFC cards of the SDK: parse a tag's intent, keep card actions and device keys, write
 * provisioning data and run a card action.
 */
interface IThingNfcPlugin {
    /**
     * The result reaches NfcDataCallback.onSuccess as bytes, or onFailure with a code and message.
     * Calling cancel on the returned Cancellable stops the operation.
     */
    fun generateProvisioningData(info: ProvisioningInfo, callback: NfcDataCallback): Cancellable

    fun storeNfcCardAction(action: NfcCardAction): Boolean

    /**
     * Each ProvisioningState change is pushed to the StateCallback as it happens.
     */
    fun provisionDevice(info: ProvisioningInfo, callback: StateCallback<ProvisioningState>): Cancellable

    @Throws(NfcParseException::class)
    fun parseNfcIntent(intent: Intent): ParsedNfcData

    fun generateSecureRandomBytes(bytes: Int): ByteArray

    fun findNfcCardAction(actionId: String, cardUid: String): NfcCardAction?

    fun findDeviceKeys(deviceId: String, cardUid: String): DeviceKeys?

    fun performCardAction(data: CardActionData, callback: StateCallback<NfcActionState>): Cancellable
}
