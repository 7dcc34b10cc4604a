package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType

/**
 * 扫描错误时返回的信息
 *
 * @param scanType [ThingActivatorScanType] 扫描错误的类型
 * @param errorCode 失败的错误码
 * @param errorMsg 失败的文案描述
 */
data class ThingActivatorScanFailureBean(
    val scanType: ThingActivatorScanType,
    val errorCode: String,
    val errorMsg: String? = ""
)
