/*
 * Holds two lists, both typed as Action and empty by default.
 */
package com.calverex.sdk.matter.clusters

import androidx.annotation.Keep

@Keep
data class Actions(var actionList: List<Action> = emptyList(), var endpointList: List<Action> = emptyList())
