package com.calverex.smart.sdk.nfclib_api.exception

/**
 * Custom exception for errors occurring during the NFC action execution phase.
 *
 * @param message A detailed, human-readable message describing the error.
 * @param code An integer error code, defaulting to -1 for unknown errors.
 */
class NfcActionException(message: String, val code: Int = ERROR_CODE_UNKNOWN) : Exception(message) {
    /**
     * Action codes are 2001 to 2009, plus -1 for unknown. The card-key code 1003 is also
     * NfcParseException.ERROR_CODE_NO_MATCHING_APP, so a caller must check the exception class as
     * well as the code. Message comes first here, and the code is optional.
     */
    companion object {
        /** Error when sending over BLE fails. */
        const val ERROR_CODE_BLE_SEND_FAILED = 2002

        /** Error when the device times out. */
        const val ERROR_CODE_DEVICE_TIMEOUT = 2003

        /** Error when the device rejects the operation. */
        const val ERROR_CODE_DEVICE_REJECTED = 2004

        /** Error when the operation is cancelled before completion. */
        const val ERROR_CODE_CANCELLED = 2005

        /** Error in the card information. */
        const val ERROR_CODE_CARD_INFO_ERROR = 2006

        /** 锁已经开了 */
        const val ERROR_CODE_LOCK_ALREADY_OPEN = 2007

        const val ERROR_CODE_ANTI_LOCK_REFUSAL = 2008

        const val ERROR_CODE_TRY_ERROR_LOCK = 2009

        /** Error when an unknown issue causes the action to fail. */
        const val ERROR_CODE_UNKNOWN = -1

        /**
         * Error when the card key is not found.
         */
        const val ERROR_CODE_CARD_KEY_NOT_FOUND = 1003

        /**
         * Error when Bluetooth is unavailable.
         */
        const val ERROR_CODE_BLE_UNAVAILABLE = 2001
    }
}
