package com.calverex.smart.ai.assistant.view

/**
 * The AI bar as a panel add-on sees it: it takes the bar's parameters.
 */
interface IAIBarView {
    fun setAIBarParams(params: AIBarParams)
}
