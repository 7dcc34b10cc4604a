package com.zenlanex.smart.gzlminiapp.core.api.track

/**
 * The mini app's tracking: told when the first meaningful paint happened.
 */
interface TrackBridge {
    fun onFirstMeaningfulPaint()
}
