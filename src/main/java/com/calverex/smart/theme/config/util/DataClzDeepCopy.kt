/*
 * Copies a data-class instance by reading, for each primary-constructor parameter, the member
 * property of the same name and passing those values back to the constructor with callBy. Values
 * whose declared parameter type is a data class are copied recursively.
 */
package com.calverex.smart.theme.config.util

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

@Suppress("UNCHECKED_CAST")
fun <T : Any> T.deepCopy(): T {
    val kClass = this::class
    // A receiver that is not a data class is returned as the same reference.
    if (!kClass.isData) return this

    // 获取主构造函数
    val constructor = kClass.primaryConstructor!!

    // 准备参数数组（按构造函数顺序）
    val params = constructor.parameters.map { param ->
        val property = kClass.memberProperties.first { prop -> prop.name == param.name } as KProperty1<T, *>
        val value = property.get(this)

        // 处理嵌套的数据类
        val newValue = when {
            (param.type.classifier as? KClass<*>)?.isData == true ->
                value?.deepCopy()
            else -> value
        }

        param to newValue
    }.toMap()

    // 调用构造函数创建新实例
    return constructor.callBy(params)
}
