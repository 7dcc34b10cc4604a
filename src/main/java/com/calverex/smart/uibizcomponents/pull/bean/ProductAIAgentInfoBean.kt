package com.calverex.smart.uibizcomponents.pull.bean

/** One AI agent offered for a product: its name, icon and the mini-app link that opens it. */
class ProductAIAgentInfoBean {
    var name: String? = null
    var icon: String? = null
    var link: String? = null
}
