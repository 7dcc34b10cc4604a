package com.calverex.smart.sdk.nfclib_api.bean

/**
 * NFC action lifecycle state.
 */
sealed class NfcActionState {
    /** No NFC operation in progress. */
    object Idle : NfcActionState()

    /** Reading tag content. */
    object ParsingNfcData : NfcActionState()

    /** Tag parsed; preparing the action. */
    object PreparingAction : NfcActionState()

    /** Waiting for user confirmation before dispatching. */
    object AwaitingConfirmation : NfcActionState()

    /**
     * Action succeeded.
     *
     * @property durationMs Duration of the action in milliseconds.
     */
    data class Success(val durationMs: Long) : NfcActionState()

    /**
     * Action failed.
     *
     * @property reason  Failure reason.
     * @property code    Numeric error code. Defaults to `-1`.
     */
    data class Failure(val reason: String, val code: Int = -1) : NfcActionState()
}
