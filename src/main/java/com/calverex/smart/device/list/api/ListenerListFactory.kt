/*
 * Supplies a new, empty, mutable listener list on every invocation.
 */
package com.calverex.smart.device.list.api

// 内部对象用于懒加载创建空的 List
internal object ListenerListFactory : () -> ArrayList<OnDataMapperListener<*>> {
    override fun invoke(): ArrayList<OnDataMapperListener<*>> = arrayListOf()
}
