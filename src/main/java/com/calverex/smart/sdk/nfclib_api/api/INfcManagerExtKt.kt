@file:JvmName("INfcManagerExtKt")

package com.calverex.smart.sdk.nfclib_api.api

import com.calverex.smart.sdk.nfclib_api.IThingNfcPlugin
import com.calverex.smart.sdk.nfclib_api.bean.CardActionData
import com.calverex.smart.sdk.nfclib_api.bean.NfcActionState
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningInfo
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Collection ends when a terminal state closes the channel; a collector that stops early triggers
 * awaitClose, which cancels the card action.
 */
fun IThingNfcPlugin.performCardActionFlow(cardData: CardActionData): Flow<NfcActionState> = callbackFlow {
    val cancellable = performCardAction(cardData) { state -> emitState(this, state) }
    // awaitClose must be last: callbackFlow throws if the block returns while the channel is still
    // open.
    awaitClose { cancellable.cancel() }
}

/**
 * Same contract as performCardActionFlow, ending on Completed or Failure.
 */
fun IThingNfcPlugin.provisionDeviceFlow(provisioningInfo: ProvisioningInfo): Flow<ProvisioningState> = callbackFlow {
    val cancellable = provisionDevice(provisioningInfo) { state -> emitState(this, state) }
    awaitClose { cancellable.cancel() }
}

/**
 * emit nfc action state.
 */
private fun emitState(scope: ProducerScope<NfcActionState>, state: NfcActionState) {
    // forward state value
    scope.trySend(state)
    // for terminal state, it should close flow, and cancel nfc action
    if (state is NfcActionState.Success || state is NfcActionState.Failure) {
        // Closing resumes awaitClose, so the action is cancelled right after its terminal state.
        scope.close()
    }
}

/**
 * emit nfc provisioning state.
 */
private fun emitState(scope: ProducerScope<ProvisioningState>, state: ProvisioningState) {
    // forward state value
    scope.trySend(state)
    // for terminal state, it should close flow, and cancel nfc provisioning
    if (state is ProvisioningState.Completed || state is ProvisioningState.Failure) {
        scope.close()
    }
}
