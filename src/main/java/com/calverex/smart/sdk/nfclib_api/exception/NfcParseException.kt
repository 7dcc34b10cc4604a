package com.calverex.smart.sdk.nfclib_api.exception

/**
 * Custom exception for errors occurring during the NFC tag parsing phase.
 *
 * @param message A detailed, human-readable message describing the error.
 * @param code An integer error code from the companion object constants.
 */
class NfcParseException(val code: Int, message: String) : Exception(message) {
    /**
     * Parse codes run 1001 to 1009, apart from the action codes in the 2000s except where 1003 is
     * shared. Unlike NfcActionException, this constructor takes the code first and gives it no
     * default.
     */
    companion object {
        /** Error when the provided Intent is not valid. */
        const val ERROR_CODE_INTENT_INVALID = 1001

        /** Error when the NFC tag's NDEF message is empty. */
        const val ERROR_CODE_NDEF_EMPTY = 1002

        /**
         * Error when no matching application is found.
         */
        const val ERROR_CODE_NO_MATCHING_APP = 1003

        /** Error when the URI is missing. */
        const val ERROR_CODE_URI_MISSING = 1004

        /** Parameter error (missing `pv`). */
        const val ERROR_CODE_PARAM_MISSING_PV = 1005

        /** Parameter error (missing `at`). */
        const val ERROR_CODE_PARAM_MISSING_AT = 1006

        /** Parameter error (missing `st`). */
        const val ERROR_CODE_PARAM_MISSING_ST = 1007

        /** Parameter error (missing `cc`). */
        const val ERROR_CODE_PARAM_MISSING_CC = 1008

        /** Parameter error (invalid `cc` content). */
        const val ERROR_CODE_PARAM_INVALID_CC = 1009
    }
}
