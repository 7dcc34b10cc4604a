package com.calverex.smart.uibizcomponents.pull.bean

/** A product's AI agents: those of the pull-down list, and the one shown floating on the panel. */
class ProductAIInfoBean {
    var projectList: List<ProductAIAgentInfoBean>? = null
    var floatProject: ProductAIAgentInfoBean? = null
}
