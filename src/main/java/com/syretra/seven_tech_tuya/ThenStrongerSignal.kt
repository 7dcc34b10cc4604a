/*
 * Orders network maps by isCurrent first, through CurrentNetworkFirst, and then by signal level.
 */
package com.syretra.seven_tech_tuya

import kotlin.comparisons.compareValues

class ThenStrongerSignal : Comparator<Map<String, Any?>> {
    val previousComparator: CurrentNetworkFirst

    constructor(previousComparator: CurrentNetworkFirst) {
        this.previousComparator = previousComparator
    }

    override fun compare(a: Map<String, Any?>, b: Map<String, Any?>): Int {
        val previous = previousComparator.compare(a, b)
        if (previous != 0) return previous
        // A higher level sorts first, and a missing or non-Int level counts as Int.MIN_VALUE; for
        // example, -40 sorts ahead of -70, and both sort ahead of no level.
        return compareValues((b["level"] as? Int) ?: Int.MIN_VALUE, (a["level"] as? Int) ?: Int.MIN_VALUE)
    }
}
