/*
 * Holds null-guard helpers that run a block only when every argument is non-null, plus a service
 * lookup through MicroContext.
 */
package com.calverex.smart.homepage

import com.calverex.smart.api.MicroContext

import kotlin.reflect.KClass

/**
 * Being inline, the lambda may return from the enclosing function, and all arguments are evaluated
 * before the null check.
 */
@Deprecated("migrate to commonbiz-ktx")
internal inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3)-> R?) : R? {
    // Returns null when any argument is null; otherwise it returns the block's own result, which
    // may also be null.
    return if( p1 != null && p2 != null && p3 != null) block.invoke(p1, p2, p3) else null
}

@Deprecated("migrate to commonbiz-ktx")
internal inline fun <T1 : Any, T2 : Any, R : Any> safeLet(p1: T1?, p2: T2?, block: (T1, T2) -> R?) : R? {
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

@Deprecated("migrate to commonbiz-ktx")
internal inline fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> safeLet(
    p1: T1?,
    p2: T2?,
    p3: T3?,
    p4: T4?,
    block: (T1, T2, T3, T4)-> R?
) : R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null) block(p1, p2, p3, p4) else
        null
}

@Deprecated("migrate to commonbiz-ktx")
internal inline fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, R : Any> safeLet(
    p1: T1?,
    p2: T2?,
    p3: T3?,
    p4: T4?,
    p5: T5?,
    block: (T1, T2, T3, T4, T5)->R?
) : R? {
    // The && chain stops checking at the first null argument.
    return if ( p1 != null && p2 != null && p3 != null && p4 != null && p5 != null )
        block.invoke(p1, p2, p3, p4, p5) else null
}

/**
 * 获得对外暴露的对象
 */
@Deprecated("migrate to commonbiz-ktx", ReplaceWith("[com.calverex.smart.common.ktx.serviceOf(clz)]"))
fun <T : Any> getService(clz: KClass<T>): T? = MicroContext.findServiceByInterface(clz.qualifiedName)
