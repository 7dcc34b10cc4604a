/*
 * Holds a string payload and its id, plus the idx and total counters.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide

import androidx.annotation.Keep

@Keep
data class MQTTData(
    val id: String,
    val data: String,
    val idx: Int,
    val total: Int,
)
