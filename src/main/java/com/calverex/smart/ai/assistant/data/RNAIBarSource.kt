/*
 * RN source for AI bar support checks, keyed by pid alone.
 */
package com.calverex.smart.ai.assistant.data

data class RNAIBarSource(
    val pid: String
) : AIBarSupportSource()
