/*
 * Orders network maps so that entries whose isCurrent flag is true come first, and a missing or
 * non-Boolean flag counts as false.
 */
package com.syretra.seven_tech_tuya

import kotlin.comparisons.compareValues

class CurrentNetworkFirst : Comparator<Map<String, Any?>> {
    override fun compare(a: Map<String, Any?>, b: Map<String, Any?>): Int {
        return compareValues((b["isCurrent"] as? Boolean) ?: false, (a["isCurrent"] as? Boolean) ?: false)
    }
}
