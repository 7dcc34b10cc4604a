/*
 * Immutable pair of a code and a message, both nullable strings without defaults.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide

import androidx.annotation.Keep

@Keep
data class Error(
    val code: String?,
    val message: String?
)
