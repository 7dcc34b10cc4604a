package com.calverex.smart.home.adv.api.bean

data class AIRemindBean(
    val todoId: String?,
    val title: String?,
    val taskStatus: Int?,
    val miniLinkUrl: String?
) {

    // Hash starts with taskStatus, then the remaining fields in order
    override fun hashCode(): Int {
        // equals stays the data-class default over these same four fields, so equal beans hash
        // equally.
        var result = taskStatus ?: 0
        result = result * 31 + (todoId?.hashCode() ?: 0)
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (miniLinkUrl?.hashCode() ?: 0)
        return result
    }
}
