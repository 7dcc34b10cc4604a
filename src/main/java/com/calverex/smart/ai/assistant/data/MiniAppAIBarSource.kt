/*
 * Mini app source for AI bar support checks, keyed by miniAppId.
 */
package com.calverex.smart.ai.assistant.data

data class MiniAppAIBarSource(
    val miniAppId: String
) : AIBarSupportSource()
