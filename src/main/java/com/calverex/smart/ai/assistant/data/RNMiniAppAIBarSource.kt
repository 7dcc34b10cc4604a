/*
 * RN mini app source for AI bar checks; equality follows miniAppId.
 */
package com.calverex.smart.ai.assistant.data

data class RNMiniAppAIBarSource(
    val miniAppId: String
) : AIBarSupportSource()
