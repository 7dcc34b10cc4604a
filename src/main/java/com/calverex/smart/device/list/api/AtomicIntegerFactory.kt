/*
 * Supplies a fresh AtomicInteger starting at zero on every invocation.
 */
package com.calverex.smart.device.list.api

import java.util.concurrent.atomic.AtomicInteger

// 内部类用于懒加载创建 AtomicInteger
internal object AtomicIntegerFactory : () -> AtomicInteger {
    override fun invoke(): AtomicInteger = AtomicInteger(0)
}
