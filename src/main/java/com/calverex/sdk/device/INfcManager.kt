/*
 * Declares the NFC operations: reading a tag intent, looking up and storing card actions and
 * device keys, building provisioning data, and running provisioning and card actions.
 */
package com.calverex.sdk.device

import android.content.Intent
import com.calverex.smart.sdk.nfclib_api.bean.CardActionData
import com.calverex.smart.sdk.nfclib_api.bean.DeviceKeys
import com.calverex.smart.sdk.nfclib_api.bean.NfcActionState
import com.calverex.smart.sdk.nfclib_api.bean.NfcCardAction
import com.calverex.smart.sdk.nfclib_api.bean.ParsedNfcData
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningInfo
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningState
import com.calverex.smart.sdk.nfclib_api.callback.Cancellable
import com.calverex.smart.sdk.nfclib_api.callback.StateCallback
import com.calverex.smart.sdk.nfclib_api.exception.NfcParseException

/** The NFC manager behind the NFC plugin (NfcManagerImpl). */
interface INfcManager {
    /**
     * Failures come as a thrown NfcParseException rather than a null result.
     */
    @Throws(NfcParseException::class)
    fun parseNfcIntent(intent: Intent): ParsedNfcData

    fun findNfcCardAction(cardUid: String, deviceId: String): NfcCardAction?

    fun findDeviceKeys(uid: String, deviceId: String): DeviceKeys?

    fun storeNfcCardAction(cardInfo: NfcCardAction): Boolean

    /**
     * This is a suspend function, so it must be called from a coroutine.
     */
    suspend fun generateProvisioningData(params: ProvisioningInfo): ByteArray

    /**
     * States arrive through the callback, and the call returns a Cancellable.
     */
    fun provisionDevice(params: ProvisioningInfo, callback: StateCallback<ProvisioningState>): Cancellable

    fun performCardAction(cardData: CardActionData, callback: StateCallback<NfcActionState>): Cancellable
}
