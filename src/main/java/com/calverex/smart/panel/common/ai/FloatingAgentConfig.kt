/*
 * Pairs an enabled flag with optional agent info, which by default is disabled and has no info.
 */
package com.calverex.smart.panel.common.ai

import com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean

data class FloatingAgentConfig(
    val enabled: Boolean = false,
    val info: ProductAIAgentInfoBean? = null
)
