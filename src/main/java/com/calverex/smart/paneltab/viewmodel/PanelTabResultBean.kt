/*
 * Holds one panel load's outcome; isSuccess and params copy status and data once, at construction.
 */
package com.calverex.smart.paneltab.viewmodel

/**
 * 面板加载结果：成功与否、错误码与信息，以及请求的来源参数。
 */
data class PanelTabResultBean(
    val status: Boolean,
    val errorCode: String? = null,
    val errorMsg: String? = null,
    val data: PanelSourceDataBean? = null,
) {
    val isSuccess: Boolean = status
    val params: PanelSourceDataBean? = data
}
