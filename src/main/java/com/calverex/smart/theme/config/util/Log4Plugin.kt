/*
 * Prints theme diagnostics to standard output through printLog: either a bean serialized to JSON
 * with fastjson, or a raw config string, each under a source label.
 */
@file:JvmName("Log4Plugin")

package com.calverex.smart.theme.config.util

import com.alibaba.fastjson.JSON
import com.calverex.smart.theme.config.bean.ThemeConfigBean

internal fun printLog(log: String) {
    println(log)
}

internal fun printByteCodeBeanInstance(instance: ThemeConfigBean) {
    printLog("Use ThemeConfigBeanHolder.INSTANCE.\n ${JSON.toJSONString(instance)}")
}

internal fun printConfig(cfg: String) {
    printLog("Use configJson.\n $cfg")
}
