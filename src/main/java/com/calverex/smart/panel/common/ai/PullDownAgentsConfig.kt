package com.calverex.smart.panel.common.ai

import com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean

/**
 * A default instance means the pull-down list is disabled and has no agents.
 */
data class PullDownAgentsConfig(
    val enabled: Boolean = false,
    val tip: String? = null,
    val info: List<ProductAIAgentInfoBean>? = null
)
