package com.calverex.smart.personal.account.security.plug.bean

/**
 * @describe:增值服务是否开通的实体数据
 */
data class CheckServiceStatusResult(
    val haveService: Boolean?,
    val haveSubscribe: Boolean?,
    val deleteFlag: Boolean?,
    val vasUrl: String?
)
