/*
 * Groups endpoint data by string key: three maps to integer lists, plus one map to Endpoint
 * objects.
 */
package com.calverex.sdk.matter.clusters

import androidx.annotation.Keep

@Keep
data class EndpointRelation(
    var root: Map<String, List<Int>> = mutableMapOf(),
    var aggregators: Map<String, List<Int>> = mutableMapOf(),
    var bridgedNodes: Map<String, List<Int>> = mutableMapOf(),
    var endpointMap: Map<String, Endpoint> = mutableMapOf()
)
