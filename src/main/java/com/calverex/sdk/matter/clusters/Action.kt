/*
 * Mutable record for one action: only id is required, and supportedCommands and state default to
 * null.
 */
package com.calverex.sdk.matter.clusters

import androidx.annotation.Keep

@Keep
data class Action(
    var id: Long,
    var name: String = "",
    var type: Int = 0,
    var endpoints: List<Int> = emptyList(),
    var supportedCommands: Int? = null,
    var state: Int? = null,
)
